package net.minecraft.client.main;

import com.google.gson.Gson;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.User;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for the host (Minecraft): the client's main loop, a tick every 50 ms and a frame at the
 * frame cap, driven by typed commands on standard input (see the README). Replies go to standard
 * output; a bad line prints an error and the client goes on.
 */
public final class Main {
    private static final long TICK_NANOS = 50_000_000L;
    private final Minecraft mc;
    private final BlockingQueue<String> input = new LinkedBlockingQueue<>();
    private int frameCap = 60;
    private long waitUntil;
    private double mouseX;
    private double mouseY;
    private int button;
    private Player target;

    private Main(Minecraft mc) { this.mc = mc; }

    /** Called by the loader, which runs the mod's entrypoints once the client exists. */
    public static void run(String[] args, Runnable entrypoints) throws Exception {
        String username = "Player";
        int width = 1280;
        int height = 720;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--username")) username = args[i + 1];
            // Reads a single --size WxH argument, whereas Minecraft's launcher takes --width and
            // --height as separate arguments.
            if (args[i].equals("--size")) {
                String[] size = args[i + 1].split("x");
                width = Integer.parseInt(size[0]);
                height = Integer.parseInt(size[1]);
            }
        }
        Options options = new Options();
        options.load();
        Minecraft mc = new Minecraft(options, new Window(width, height), new User(username));
        entrypoints.run();
        mc.setScreen(new TitleScreen());
        new Main(mc).loop();
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(mc);
        options.save();
    }

    /**
     * Minecraft drives ticks and frames from Minecraft.run with keyboard and mouse input. Here one
     * thread runs both and polls lines queued by readInput, sleeping 0.2 ms when no line is ready.
     */
    private void loop() throws Exception {
        Thread reader = new Thread(this::readInput, "input");
        reader.setDaemon(true);
        reader.start();
        long nextTick = System.nanoTime();
        long nextFrame = nextTick;
        while (mc.isRunning()) {
            long now = System.nanoTime();
            if (now >= nextTick) {
                mc.tick();
                nextTick += TICK_NANOS;
            }
            if (now >= nextFrame) {
                mc.renderFrame((int) mouseX, (int) mouseY);
                nextFrame = Math.max(nextFrame + 1_000_000_000L / frameCap, now - 100_000_000L);
            }
            String line = now >= waitUntil ? input.poll() : null;
            if (line != null) execute(line.trim());
            else Thread.sleep(0, 200_000);
        }
    }

    private void readInput() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) input.add(line);
        } catch (Exception ignored) {
        }
        input.add("quit");
    }

    private void execute(String line) {
        if (line.isEmpty()) return;
        String[] a = line.split("\\s+");
        try {
            switch (a[0]) {
                case "wait" -> waitUntil = System.nanoTime() + Long.parseLong(a[1]) * 1_000_000L;
                case "fps" -> frameCap = Math.max(1, Integer.parseInt(a[1]));
                case "key" -> mc.pressKey(key(a[1]));
                case "type" -> line.substring(5).chars().forEach(c -> { if (mc.screen != null) mc.screen.charTyped((char) c); });
                case "click" -> click(a);
                case "drag" -> drag(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
                case "release" -> {
                    moveMouse(a);
                    if (mc.screen != null) mc.screen.mouseReleased(new MouseButtonEvent(mouseX, mouseY, button));
                }
                case "join" -> mc.joinWorld(a.length > 1 ? a[1] : null);
                case "leave" -> mc.disconnect();
                case "quit" -> mc.stop();
                case "text" -> mc.renderFrame((int) mouseX, (int) mouseY).drawn().forEach(System.out::println);
                case "shot" -> {
                    mc.renderFrame((int) mouseX, (int) mouseY);
                    ImageIO.write(mc.frame(), "png", new File(a[1]));
                }
                case "state" -> state();
                default -> world(a);
            }
        } catch (Exception e) {
            System.out.println("error: " + line + ": " + e);
        }
    }

    /** Commands that act on the world and its players. */
    private void world(String[] a) {
        if (mc.player == null) throw new IllegalStateException("not in a world");
        switch (a[0]) {
            case "give" -> give(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1, a.length > 3 ? Integer.parseInt(a[3]) : -1);
            case "equip" -> equip(a);
            case "select" -> mc.player.getInventory().setSelectedSlot(Integer.parseInt(a[1]));
            case "health" -> mc.player.setHealth(Float.parseFloat(a[1]));
            case "tp" -> {
                mc.player.setPos(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
                if (a.length > 4) mc.player.setYRot(Float.parseFloat(a[4]));
            }
            case "motion" -> mc.player.setDeltaMovement(new Vec3(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3])));
            case "ground" -> mc.player.setOnGround(Boolean.parseBoolean(a[1]));
            case "ping" -> mc.getConnection().getPlayerInfo(mc.player.getUUID()).setLatency(Integer.parseInt(a[1]));
            case "biome" -> mc.level.setBiome(ClientLevel.biome(a[1]));
            case "target" -> target(a);
            case "attack" -> {
                if (!(mc.hitResult instanceof EntityHitResult hit)) throw new IllegalStateException("nothing under the crosshair");
                System.out.println("attack " + AttackEntityCallback.EVENT.invoker().interact(mc.player, mc.level, InteractionHand.MAIN_HAND, hit.getEntity(), hit));
            }
            case "particles" -> {
                Map<String, Integer> spawned = mc.level.takeParticles();
                if (spawned.isEmpty()) System.out.println("particles none");
                spawned.forEach((kind, count) -> System.out.println("particles " + kind + " " + count));
            }
            default -> throw new IllegalArgumentException("unknown command");
        }
    }

    private void give(Item item, int count, int slot) {
        var inventory = mc.player.getInventory();
        for (int i = 0; slot < 0 && i < 36; i++) if (inventory.getItem(i).isEmpty()) slot = i;
        if (slot < 0) throw new IllegalStateException("inventory full");
        inventory.setItem(slot, new ItemStack(item, count));
    }

    private void equip(String[] a) {
        int i = a[1].equals("target") ? 2 : 1;
        Player who = i == 2 ? target : mc.player;
        if (who == null) throw new IllegalStateException("no target");
        ItemStack stack = a[i + 1].equals("empty") ? ItemStack.EMPTY : new ItemStack(item(a[i + 1]));
        if (a.length > i + 2) stack.setDamageValue(Integer.parseInt(a[i + 2]));
        who.setItemSlot(EquipmentSlot.valueOf(a[i].toUpperCase()), stack);
    }

    private void target(String[] a) {
        if (a[1].equals("none")) {
            target = null;
            mc.hitResult = null;
            return;
        }
        target = new Player(a[1]);
        target.setMaxHealth(Float.parseFloat(a[3]));
        target.setHealth(Float.parseFloat(a[2]));
        target.setPos(Double.parseDouble(a[4]), Double.parseDouble(a[5]), Double.parseDouble(a[6]));
        mc.hitResult = new EntityHitResult(target);
    }

    private void click(String[] a) {
        moveMouse(a);
        button = a.length > 3 ? Integer.parseInt(a[3]) : 0;
        if (mc.screen != null) mc.screen.mouseClicked(new MouseButtonEvent(mouseX, mouseY, button), false);
    }

    private void drag(double x, double y) {
        double dx = x - mouseX;
        double dy = y - mouseY;
        mouseX = x;
        mouseY = y;
        if (mc.screen != null) mc.screen.mouseDragged(new MouseButtonEvent(x, y, button), dx, dy);
    }

    private void moveMouse(String[] a) {
        mouseX = Double.parseDouble(a[1]);
        mouseY = Double.parseDouble(a[2]);
    }

    private void state() throws Exception {
        System.out.println("screen " + (mc.screen == null ? "none" : mc.screen.getClass().getSimpleName()));
        System.out.println("gamma " + mc.options.gamma().get());
        System.out.println("darkness " + mc.options.darknessEffectScale().get());
        System.out.println("hideGui " + mc.options.hideGui);
        if (mc.player != null) for (MobEffectInstance effect : mc.player.getActiveEffects()) System.out.println("effect " + effect);
        for (KeyMapping mapping : KeyMapping.ALL) {
            Map<?, ?> lang = lang(mapping.getCategory().id().getNamespace());
            System.out.println("key " + mapping.getName() + " " + mapping.getKey() + " \"" + lang.get(mapping.getName()) + "\" in \"" + lang.get(mapping.getCategory().label()) + "\"");
        }
    }

    private static Map<?, ?> lang(String namespace) throws Exception {
        try (InputStream in = Main.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            return in == null ? Map.of() : new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class);
        }
    }

    private static Item item(String path) {
        Item item = Items.byPath(path);
        if (item == null) throw new IllegalArgumentException("unknown item " + path);
        return item;
    }

    private static int key(String name) {
        return switch (name) {
            case "RSHIFT" -> InputConstants.KEY_RSHIFT;
            case "ESCAPE" -> InputConstants.KEY_ESCAPE;
            case "BACKSPACE" -> InputConstants.KEY_BACKSPACE;
            case "ENTER" -> InputConstants.KEY_ENTER;
            case "F1" -> InputConstants.KEY_F1;
            default -> throw new IllegalArgumentException("unknown key " + name);
        };
    }
}
