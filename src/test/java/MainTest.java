/*
 * Checks that Main turns an atlas text file into a Lua module with one entry per top-level image:
 * a hash of the file stem, pixel width and height, and width divided by height. The first test
 * mixes top-level images with an animation block, while the second has only an animation and
 * expects no entries. Both write into target/atlas-test, created when needed.
 */
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;

public class MainTest {

    @Test
    public void writesLuaModuleForTopLevelImages() throws Exception {
        File dir = new File("target/atlas-test");
        dir.mkdirs();
        // Sizes are chosen so the aspects differ: 4/2 gives 2.0, 3/4 gives 0.75 and 2/2 gives 1.0.
        ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_ARGB), "png", new File(dir, "hero.png"));
        ImageIO.write(new BufferedImage(3, 4, BufferedImage.TYPE_INT_ARGB), "png", new File(dir, "coin.png"));
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB), "png", new File(dir, "big-tree.png"));
        File atlas = new File(dir, "game.atlas");
        // The animation's image file is never created, and the expected output leaves it out.
        Files.writeString(atlas.toPath(),
                "images {\n  image: \"/target/atlas-test/hero.png\"\n}\n"
                + "animations {\n  id: \"run\"\n  images {\n    image: \"/target/atlas-test/missing.png\"\n  }\n}\n"
                + "images {\n  image: \"/target/atlas-test/coin.png\"\n}\n"
                + "images {\n  image: \"/target/atlas-test/big-tree.png\"\n}\n");
        File out = new File(dir, "images.lua");

        Main.main(new String[] {atlas.getPath(), out.getPath()});

        // The key big-tree holds a hyphen, so it is expected as a bracketed string key.
        assertEquals("local M = {\n"
                + "    hero = {texture = hash(\"hero\"), width = 4, height = 2, aspect = 2.0},\n"
                + "    coin = {texture = hash(\"coin\"), width = 3, height = 4, aspect = 0.75},\n"
                + "    [\"big-tree\"] = {texture = hash(\"big-tree\"), width = 2, height = 2, aspect = 1.0}\n"
                + "}\nreturn M", Files.readString(out.toPath()));
    }

    @Test
    public void writesEmptyModuleForAtlasWithoutTopLevelImages() throws Exception {
        File dir = new File("target/atlas-test");
        dir.mkdirs();
        File atlas = new File(dir, "anim.atlas");
        Files.writeString(atlas.toPath(), "animations {\n  id: \"run\"\n}\n");
        File out = new File(dir, "anim.lua");

        Main.main(new String[] {atlas.getPath(), out.getPath()});

        // An empty module still keeps its braces on separate lines.
        assertEquals("local M = {\n}\nreturn M", Files.readString(out.toPath()));
    }
}
