/*
 * Reads the atlas text file named by the first argument and collects the value of each line
 * indented by exactly two spaces and starting with "image: ". It then loads each listed image to
 * get its pixel size. From these it writes a Lua table that maps each image's base name to its
 * hashed texture name, width, height and aspect ratio. The result goes to the path in the second
 * argument and is also printed.
 */
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class Main {

    /**
     * Holds one image's file name without extension and its pixel size.
     */
    private static final class ImageData {
        public String name;
        public int width;
        public int height;

        public ImageData(String name, int width, int height) {
            this.name = name;
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return "ImageData{" +
                    "name='" + name + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

    public static void main(String[] args) throws IOException {
        File atlas = new File(args[0]);
        String savePath = args[1];
        List<String> imagePaths = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(atlas))) {
            while (reader.ready()) {
                String line = reader.readLine();
                // Deeper or shallower "image:" lines are skipped, and the captured value keeps its
                // quotes until they are stripped below.
                if (line.matches(" {2}image: .*")) {
                    imagePaths.add(line.split("image: ")[1]);
                }
            }
        }

        List<ImageData> images = new ArrayList<>();
        for (String path : imagePaths) {
            path = path.replaceAll("\"", "");
            // atlas image paths are project-rooted, so resolve them against the working directory
            File input = new File("." + path);
            BufferedImage img = ImageIO.read(input);
            // The last extension is dropped, so "/gui/icon.png" yields "icon". If no ImageIO
            // reader handles the file, read returns null and getWidth throws.
            images.add(new ImageData(input.getName().substring(0, input.getName().lastIndexOf(".")), img.getWidth(), img.getHeight()));
        }

        StringBuilder luaBuilder = new StringBuilder();
        luaBuilder.append("local M = {\n");
        for (ImageData imageData : images) {
            System.out.println(imageData);
            // Names that are valid Lua identifiers are used bare, while names such as "2x-bg"
            // become ["2x-bg"] keys.
            luaBuilder.append("    ").append(imageData.name.matches("[A-Za-z_]\\w*") ? imageData.name : "[\"" + imageData.name + "\"]").append(" = {");
            luaBuilder.append("texture = hash(\"").append(imageData.name).append("\")").append(", ");
            luaBuilder.append("width = ").append(imageData.width).append(", ");
            luaBuilder.append("height = ").append(imageData.height).append(", ");
            // The cast forces float division, so a 300x200 image gives aspect 1.5.
            luaBuilder.append("aspect = ").append((float)imageData.width/imageData.height);
            luaBuilder.append("},\n");
        }
        // drop the comma after the last entry
        if (!images.isEmpty()) {
            // Each entry ends in "},\n", so length-2 is the comma of the final entry.
            luaBuilder.deleteCharAt(luaBuilder.length()-2);
        }
        luaBuilder.append("}\n");
        luaBuilder.append("return M");

        String lua = luaBuilder.toString();
        System.out.println(lua);

        try (FileWriter writer = new FileWriter(new File(savePath))) {
            writer.write(lua);
        }
    }
}
