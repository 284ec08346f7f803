package dev.telsaro;

/**
 * Constant names are stored in the UI file.
 */
public enum GuiStyle {
    BLOCKY("Blocky");

    private final String label;
    GuiStyle(String label) { this.label = label; }
    public String label() { return label; }
}
