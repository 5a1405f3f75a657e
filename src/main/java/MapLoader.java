import com.google.gson.Gson;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Reads and writes maps as JSON with Gson.
 */
class MapLoader {

    File path;

    /**
     * Accepts a File or a String path; any other type fails the cast.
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
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        String line;
        try {
            fileReader = new FileReader(this.path);
            bufferedReader = new BufferedReader(fileReader);
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are joined without newlines, which JSON does not need.
                data += line;
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        Map map = gson.fromJson(data, Map.class);
        // The parsed map is rebuilt through the constructor and update, so tiles and actors come
        // from their constructors.
        Map map1 = new Map(new Dimension(map.getSize(), map.getSize()));
        map1.update(map.getActors(), map.getGrid());
        return map1;
    }

    public void saveMap(Map map) {
        Gson gson = new Gson();
        String toWrite = gson.toJson(map);
        PrintWriter bufferedWriter = null;
        try {
            // Appends .json, so choosing a.json writes a.json.json.
            bufferedWriter = new PrintWriter(this.path + ".json");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        bufferedWriter.println(toWrite);
        bufferedWriter.close();
    }
}
