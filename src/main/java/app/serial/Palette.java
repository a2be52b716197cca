package app.serial;

/**
 * The owner a Pattern keeps (only stored by it).
 */
class Palette {
}
