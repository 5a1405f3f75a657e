/*
 * Reads a Map from, and writes it to, JSON with Gson at one file path. getMap reads the whole
 * file, has Gson fill a Map, then builds a fresh Map from its size, actors and tile types. saveMap
 * serializes the Map and writes it to the path with ".json" appended.
 */
import com.google.gson.Gson;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

class MapLoader {

    File path;

    /**
     * Takes either a File, as the editor's chooser gives, or a path String; any other type fails
     * the String cast.
     */
    public MapLoader(Object path) {
        if (path instanceof File) {
            this.path = (File) path;
        } else {
            this.path = new File((String) path);
        }
    }

    public Map getMap() {
        String data = "";
        BufferedReader bufferedReader = null;
        String line;
        try {
            bufferedReader = new BufferedReader(new FileReader(this.path));
            while ((line = bufferedReader.readLine()) != null) {
                data += line;
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        Map map = gson.fromJson(data, Map.class);
        Map rebuilt = new Map(new Dimension(map.getSize(), map.getSize()));
        rebuilt.update(map.getActors(), map.getGrid());
        return rebuilt;
    }

    public void saveMap(Map map) {
        Gson gson = new Gson();
        String toWrite = gson.toJson(map);
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(this.path + ".json");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        writer.println(toWrite);
        writer.close();
    }
}
