package app.serial;

/**
 * The owner a Block keeps (only stored by it).
 */
class Store {
}
