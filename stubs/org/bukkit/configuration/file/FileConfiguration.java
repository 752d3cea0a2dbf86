// Stand-in for the Bukkit API (no registry serves it): a YAML config file, read and written through snakeyaml.
// Paths are dotted ("12.Material") and every key is kept as text, so a key written "12:" is found as "12".
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class FileConfiguration {
    private Map<String, Object> root = new LinkedHashMap<String, Object>();

    // Replaces what is held with the file's content
    public void load(File file) throws IOException, InvalidConfigurationException {
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            Object o = new Yaml().load(in);
            if (o != null && !(o instanceof Map)) throw new InvalidConfigurationException(file + " is not a map of keys");
            root = o == null ? new LinkedHashMap<String, Object>() : keysAsText((Map<?, ?>) o);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e.getMessage());
        }
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(root, out);
        }
    }

    private static Map<String, Object> keysAsText(Map<?, ?> map) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            Object v = e.getValue();
            m.put(String.valueOf(e.getKey()), v instanceof Map ? keysAsText((Map<?, ?>) v) : v);
        }
        return m;
    }

    private Object get(String path) {
        Object o = root;
        for (String key : path.split("\\.")) {
            if (!(o instanceof Map)) return null;
            o = ((Map<?, ?>) o).get(key);
        }
        return o;
    }

    // Any scalar as text, null if absent
    public String getString(String path) {
        Object o = get(path);
        return o == null || o instanceof Map || o instanceof List ? null : o.toString();
    }

    // Empty if absent
    public List<String> getStringList(String path) {
        List<String> l = new ArrayList<String>();
        Object o = get(path);
        if (o instanceof List) {
            for (Object e : (List<?>) o) if (e != null) l.add(e.toString());
        }
        return l;
    }

    // 0 if absent or not a number
    public int getInt(String path) {
        Object o = get(path);
        return o instanceof Number ? ((Number) o).intValue() : 0;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> m = root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(m.get(keys[i]) instanceof Map)) m.put(keys[i], new LinkedHashMap<String, Object>());
            m = (Map<String, Object>) m.get(keys[i]);
        }
        // A null value is stored and saved as an explicit null entry here, whereas Bukkit's set
        // with null removes the key.
        m.put(keys[keys.length - 1], value);
    }
}
