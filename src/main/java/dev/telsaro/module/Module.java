package dev.telsaro.module;

/**
 * One toggleable entry of the ClickGUI. The name is the key that ModuleManager, the config file and
 * every enabled() lookup use.
 */
public final class Module {
    private final String name;
    private final String description;
    private final Category category;
    private boolean enabled;

    public Module(String name, String description, Category category, boolean enabled) {
        this.name = name;
        this.description = description;
        this.category = category;
        this.enabled = enabled;
    }

    public String name() { return name; }
    public String description() { return description; }
    public Category category() { return category; }
    public boolean enabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void toggle() { enabled = !enabled; }

    /**
     * Constant names are stored in the UI file and matched by the search filter.
     */
    public enum Category {
        CRYSTAL_121,
        CRYSTAL_CHAOS,
        SWORD_121,
        PLAYER,
        RENDER,
        THEMES,
        GUI,
        PERFORMANCE,
        STREAMER,
        MACE,
        FUN
    }
}
