package cis.bbrains.noobprotect.configs;

import cis.bbrains.noobprotect.Func;
import cis.bbrains.noobprotect.Main;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

/** Этот класс упрощает работу с конфигами - проверяет, создаёт, загружает, сохраняет.
 */
public class CfgUtils
{
    private final Main plug;

    /** Внутренняя кэш переменная. Хранит в себе полученные ранее конфиги
     */
    private static HashMap<String, YamlConfiguration> CONFIGS = new HashMap<>();

    /**
     * Файлы, сохраняемые в папку плагина при первом запуске
     */
    private static String[] FILES = new String[]{"messages", "config.yml", "users.yml", "messages" + File.separator + "en.yml", "messages" + File.separator + "ua.yml", "messages" + File.separator + "ru.yml"};

    /**
     * These texts take CfgVars.PREFIX once, when this class is initialised, so a prefix later read
     * from the messages file does not reach them.
     */
    private static String ERR_CREATE_DIR = CfgVars.PREFIX +  Func.color("&cFailed to create a directory: &e");
    private static String ERR_CREATE_FILE = CfgVars.PREFIX +  Func.color("&cFailed to create file: &e");
    private static String ERR_COPY_FILE = CfgVars.PREFIX + Func.color("&cCan't copy file. File not found: &e");
    private static String ERR_LOAD_FILE = CfgVars.PREFIX + Func.color("&cConfig loading error: &e");
    private static String ERR_SAVE_FILE = CfgVars.PREFIX + Func.color("&cCan't save config: &e");

    public CfgUtils(Main plug)
    {
        this.plug = plug;
    }

    /**
     * Makes sure every entry in FILES exists, creating it if needed, and reloads each file into the
     * cache. The cache is emptied first, so edits on disk are picked up, also in files outside
     * FILES. Stops at the first entry that cannot be created and returns false.
     */
    public boolean main(CommandSender sender)
    {
        CONFIGS.clear();
        for (String key : FILES)
        {
            //Сохранение базовых файлов
            if (!check(key) && !create(key))
            {
                sender.sendMessage(ERR_CREATE_DIR + key);
                return false;
            }
            // A directory (a name without a dot, as in create) is not a config.
            if (!key.contains(".")) continue;
            //Добавление конфига в кэш
            CONFIGS.put(key, load(key));
        }

        // Must run after the loop, because CfgVars.load reads configs through get(), which serves
        // them from the cache filled above.
        if (!CfgVars.load(plug, sender)) return false;
        return true;
    }

    /** Метод возвращает конфиг из кэша, а если его там нет - загружает существующий файл в кэш
     * @param name Имя файла с расширением без указания пути
     * @return Объект типа YamlConfiguration или null, если файл найти не получилось
     */
    public YamlConfiguration get(String name)
    {
        // A cached config is returned without looking at the disk, even if the file was deleted
        // since.
        if (CONFIGS.containsKey(name)) return CONFIGS.get(name);
        if (!check(name)) return null;
        CONFIGS.put(name, load(name));
        return CONFIGS.get(name);
    }

    /** Метод проверяет наличие файла
     * @param name Имя файла с расширением без указания пути
     * @return true, если файл найден, false - если нет
     */
    private boolean check(String name)
    {
        return new File(plug.getDataFolder(), name).exists();
    }

    /** Метод создаёт папку или файл
     * @param name Имя файла с расширением/папки без указания пути
     * @return true, если файл создан, false, если нет
     */
    public boolean create(String name)
    {
        File file = new File(plug.getDataFolder(), name);
        // A name without a dot is treated as a directory, and mkdirs returns false when it already
        // exists.
        if (!name.contains(".")) return file.mkdirs();
        else if (Arrays.asList(FILES).contains(name))
        {
            // Entries from FILES are extracted from the plugin jar, overwriting any existing copy.
            // Success is judged by the file existing afterwards.
            plug.saveResource(name, true);
            return check(name);
        }
        else
        try
        {
            // Any other name gets an empty file. The result of createNewFile is ignored, so an
            // existing file also counts as success.
            file.createNewFile();
            return true;
        }
        catch (IOException e)
        {
            Func.sendConsole(ERR_CREATE_FILE + file.getAbsolutePath());
            return false;
        }
    }

    /** Метод копирует содержимое из одного файла в другой
     * @param name1 Исходный файл
     * @param name2 Файл, куда следует скопировать
     * @return true, если копирование произошло успешно, иначе false
     */
    public boolean copy(String name1, String name2)
    {
        Path from = new File(plug.getDataFolder(), name1).toPath();
        Path to = new File(plug.getDataFolder(), name2).toPath();
        if (!check(name1))
        {
            Func.sendConsole(ERR_COPY_FILE + from.toString());
            return false;
        }
        // Without copy options an existing target makes Files.copy throw, so this returns false
        // rather than overwrite.
        try { Files.copy(from, to); }
        catch (IOException ignore) { return false; }
        return true;
    }

    /** Метод загружает, найденный в папке плагина, файл в виде объекта YamlConfiguration(если файл не найден - вернёт null)
     * @param name Имя конфигурационного файла с расширением, если файл находится в папке - то через File.separator
     * @return Загруженный файл в виде объекта или null
     */
    private YamlConfiguration load(String name)
    {
        File file = new File(plug.getDataFolder(), name);
        if (!file.exists())
        {
            Func.sendConsole(ERR_LOAD_FILE + file.toString());
            return null;
        }
        return YamlConfiguration.loadConfiguration(file);
    }

    /** Метод пишет изменения файла в кэш, а так-же сохраняет его в папке плагина
     * @param file Переменная, содержащая ссылку на изменённый объект
     * @param name Имя файла в папке плагина
     */
    public void save(YamlConfiguration file, String name)
    {
        // The cache is updated on the caller's thread; the write happens in an async task, so this
        // returns before it is done. Only names already in the cache are replaced.
        if (CONFIGS.containsKey(name)) CONFIGS.replace(name, file);
        Bukkit.getScheduler().runTaskAsynchronously(plug, () ->
        {
            File path = new File(plug.getDataFolder(), name);
            try { file.save(path); }
            catch (IOException e)
            {
                Func.sendConsole(ERR_SAVE_FILE + path.toString());
            }
        });
    }
}
