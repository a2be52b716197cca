package app.serial;

/**
 * The owner a Cell keeps (only stored by it).
 */
class Bounds {
}
