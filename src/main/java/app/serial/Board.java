package app.serial;

/**
 * The owner a Token keeps (only stored by it).
 */
class Board {
}
