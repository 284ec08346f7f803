/*
 * Fixed palette of accent colours, each with a display label and an ARGB value whose alpha byte is
 * 0xFF. The constant name is what the UI file stores, so renaming one loses a saved choice, and
 * WHITE doubles as the default accent.
 */
package dev.telsaro;

public enum Theme {
    PINK("Pink", 0xFFFF4D9D),
    HOT_PINK("Hot Pink", 0xFFFF2BC2),
    PURPLE("Purple", 0xFFB56CFF),
    VIOLET("Violet", 0xFF8B5CFF),
    LAVENDER("Lavender", 0xFFC7A6FF),
    CYAN("Cyan", 0xFF43E7FF),
    AQUA("Aqua", 0xFF37FFD2),
    BLUE("Blue", 0xFF5E8BFF),
    SKY("Sky", 0xFF6FC7FF),
    GREEN("Green", 0xFF5CFF9B),
    LIME("Lime", 0xFFB7FF52),
    YELLOW("Yellow", 0xFFFFDE59),
    ORANGE("Orange", 0xFFFFA24D),
    RED("Red", 0xFFFF5A67),
    ROSE("Rose", 0xFFFF7A9E),
    WHITE("White", 0xFFF2F3F5);

    private final String label;
    private final int color;
    Theme(String label, int color) { this.label = label; this.color = color; }
    public String label() { return label; }
    public int color() { return color; }
}
