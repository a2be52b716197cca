package app.serial;

/**
 * The owner a Frame2 keeps (only stored by it).
 */
class Source {
}
