/*
 * Holds the plugin's settings and localized messages as static fields, filled by load from
 * users.yml, config.yml and messages/<lang>.yml through CfgUtils.get, whose cache is shared by all
 * CfgUtils instances. load resets the state flags, builds the fixed English error texts, reads
 * users, checks that required settings exist, copies them into fields, then loads the chosen
 * language file and resolves every message through mColor. PREFIX must be replaced before any
 * mColor call, because mColor puts the current PREFIX in place of {PREFIX}. GAMEVER is computed
 * once when the class is initialized.
 */
package cis.bbrains.noobprotect.configs;

import cis.bbrains.noobprotect.Func;
import cis.bbrains.noobprotect.Main;

import java.io.File;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 *   В этом классе собраны переменные конфигурационных файлов, в том числе и цветные строки
 *
 * @see cis.bbrains.noobprotect.configs.CfgUtils
 */
public class CfgVars
{
    //Конфиги
    public static YamlConfiguration CONFIG;
    public static YamlConfiguration MESSAGES;
    public static YamlConfiguration USERSCFG;
    /**
     * Set to true only at the very end of a successful load; any early return leaves it false.
     */
    public static boolean ISENABLE;

    //Версия игры
    public static final float GAMEVER = getGameVersion();
    /**
     * Stays true while load runs or after it fails, and becomes false only after a full successful
     * load.
     */
    public static boolean DEBUG;

    //Частые ошибки и сообщения
    public static String ERR_UPDATES_INCORRECT_LINK;
    public static String ERR_UPDATES_NO_CONNECT;
    public static String ERR_UPDATES_UNKNOW_ERROR;
    public static String ERR_UPDATES_NOTFOUND;
    public static String ERR_GET_CONFIG;
    public static String ERR_LOADING_MSG;
    public static String INF_UPDATES_FOUNDED;
    public static String INF_PLUGIN_DISABLED;
    public static String INF_NOTIFI_DISABLED;

    //Данные пользователей users.yml
    public static Set<String> USERS;

    //Данные конфигурации плагина
    public static String LANG;
    public static boolean ECO;
    public static boolean PERMS;
    public static boolean CONSOLE;
    public static boolean OP;
    public static boolean FULL_ACCESS;
    public static boolean CHECK_ARGS;
    public static boolean CHECK_UPDATES;
    public static Set<String> GROUPS;

    //Префикс плагина
    public static String PREFIX = Func.color("&b[&fNoobProtect&b] &r");

    //Локализация плагина
    public static String CMD_MAIN;

    //Ошибки
    public static String ERR_UNKNOW;
    public static String ERR_INCORRECT_ARG;
    public static String ERR_INCORRECT_CONFIG;
    public static String ERR_CONFIG_NOTFOUND;
    public static String ERR_FORBIDDEN_CHARS;
    public static String ERR_NOT_ENOUGH_ARGS;
    public static String ERR_UNKNOW_CMD;
    public static String ERR_DONT_HAVE_PERMS;
    public static String ERR_CMD_ONLY_PLAYER;
    public static String ERR_DONT_HAVE_COMMANDS;
    public static String ERR_DEPENDS_ECONOMY_NOTFOUND;
    public static String ERR_DEPENDS_PERMS_NOTFOUND;
    public static String ERR_DEPENDS_VAULT_NOTFOUND;
    public static String ERR_PLAYER_PROTECTED;

    //Информационные сообщения
    public static String INF_OS;
    public static String INF_JAVA;
    public static String INF_SERVER;
    public static String INF_VERSION;
    public static String INF_AUTHORS;
    public static String INF_URL;
    public static String INF_HEAD;
    public static String INF_ABOUT_PLUGIN;
    public static String INF_PLUGIN_RELOADED;
    public static String INF_PERMS_FULL_ACCESS_DISABLED;
    public static String INF_PERMS_FULL_ACCESS_ENABLED;
    public static String INF_CREATING_CONFIG;
    public static String INF_YOU_PROTECTED;

    /** Метод возвращает версию установленной игры в виде числа (например, 1.16 или 1.08)
     * @return версия игры
     */
    private static float getGameVersion()
    {
        // Takes the text after "MC:" with ")" removed, e.g. "git-Paper-123 (MC: 1.16.5)" gives "
        // 1.16.5". The version string must contain "MC:" and a dot after it, or the array indexing
        // below throws.
        String[] args = Bukkit.getVersion().replace(")", "").split("MC:");
        args = args[1].trim().split("\\.");
        // A one-digit minor part is padded, so "1.8.8" becomes 1.08 and "1.16.5" becomes 1.16;
        // without padding 1.8 would compare greater than 1.16 as a float.
        String arg = args[0] + "." + (args[1].length() == 1 ? "0" + args[1] : args[1]);
        return Float.parseFloat(arg);
    }

    /**
     * Returns false after sending one message to sender at the first fatal problem: a missing
     * users.yml, config.yml or language file, or any missing required config key.
     */
    public static boolean load(Main plug, CommandSender sender)
    {
        //Установка значений перед загрузкой настроек
        String KEYS = "";
        ISENABLE = false;
        DEBUG = true;

        //----Сообщения, заданные в коде----
        //Автоматические проверки обновлений
        ERR_UPDATES_INCORRECT_LINK = PREFIX + Func.color("&cFailed to check for plugin updates. Incorrect link");
        ERR_UPDATES_NO_CONNECT = PREFIX + Func.color("&cFailed to check for plugin updates. No connection");
        ERR_UPDATES_UNKNOW_ERROR = PREFIX + Func.color("&cFailed to check for plugin updates. Unknow error");
        ERR_UPDATES_NOTFOUND = PREFIX + Func.color("&aUpdates not found");

        //Ошибки загрузчика конфигурационных файлов
        ERR_GET_CONFIG = PREFIX + Func.color("&cThe plugin cannot work. There was a problem when getting configs: &e");
        // Ends with the messages folder and separator, so mColor only appends the language,
        // ".yml#" and the key.
        ERR_LOADING_MSG = PREFIX + Func.color("&cError loading: &emessages" + File.separator);

        //Различные уведомления
        INF_UPDATES_FOUNDED = PREFIX + Func.color("&cAn update is available. New version: &e{GET}&c. Your version: &e{THIS}&c.");
        INF_PLUGIN_DISABLED = PREFIX + Func.color("&cThe plugin is disabled because an error occurred during its operation. Contact the developer");
        INF_NOTIFI_DISABLED = PREFIX + Func.color("&cThe following notifications of this plugin will be disabled because they are empty " +
                "in the localization file: &e");

        //------Загрузка конфигурационных файлов плагина------
        //users.yml
        USERSCFG = new CfgUtils(plug).get("users.yml");
        if (USERSCFG == null)
        {
            sender.sendMessage(ERR_GET_CONFIG + "users.yml");
            return false;
        }
        // Only the top-level keys of users.yml are kept.
        USERS = USERSCFG.getKeys(false);

        //config.yml
        CONFIG = new CfgUtils(plug).get("config.yml");
        if (CONFIG == null)
        {
            sender.sendMessage(ERR_GET_CONFIG + "config.yml");
            return false;
        }
        // All missing keys are collected before failing, so one message lists every gap.
        for (String key : new String[]{"lang", "depends.economy", "depends.permissions", "permissions.console", "permissions.op", "permissions.full-access", "check-args", "check-updates", "groups"})
        {
            if (!CONFIG.contains(key))
            {
                // Each entry ends with "&f,&e ", six characters; the substring below removes the
                // last one, e.g. "#lang&f,&e #groups&f,&e " becomes "#lang&f,&e #groups".
                KEYS += "#" + key + "&f,&e ";
            }
        }
        if (!KEYS.isEmpty()) {
            sender.sendMessage(ERR_GET_CONFIG + Func.color("config.yml &f-> &e" + KEYS.substring(0, KEYS.length() - 6)));
            return false;
        }
        LANG = CONFIG.getString("lang");
        ECO = CONFIG.getBoolean("depends.economy");
        PERMS = CONFIG.getBoolean("depends.permissions");
        CONSOLE = CONFIG.getBoolean("permissions.console");
        OP = CONFIG.getBoolean("permissions.op");
        FULL_ACCESS = CONFIG.getBoolean("permissions.full-access");
        CHECK_ARGS = CONFIG.getBoolean("check-args");
        CHECK_UPDATES = CONFIG.getBoolean("check-updates");
        // Only the top-level names under the groups section are kept.
        GROUPS = CONFIG.getConfigurationSection("groups").getKeys(false);

        //Загрузка локализации messages/LANG.yml
        MESSAGES = new CfgUtils(plug).get("messages" + File.separator + LANG + ".yml");
        if (MESSAGES == null)
        {
            sender.sendMessage(ERR_GET_CONFIG + "messages.yml");
            return false;
        }
        // KEYS is empty here, since any missing config key already returned. These keys are only
        // reported when present but empty, and this is not fatal; an empty value later counts as a
        // disabled notification.
        for (String key : new String[]{"inf-head", "inf-creating-config", "inf-perms-full-access-disabled", "inf-perms-full-access-enabled"})
        {
            if (MESSAGES.contains(key) && MESSAGES.getString(key).isEmpty())
            {
                KEYS += "#" + key + "&f,&e ";
            }
        }
        if (!KEYS.isEmpty())
        {
            sender.sendMessage(INF_NOTIFI_DISABLED + Func.color("messages" + File.separator + LANG + ".yml &f-> &e" + KEYS.substring(0, KEYS.length() - 6)));
            // Cleared so the report is not repeated.
            KEYS = "";
        }

        // The prefix is replaced before any message is resolved. Because PREFIX is static, later
        // calls to load build their fixed messages above with this localized prefix.
        if(MESSAGES.contains("prefix")) PREFIX = mColor("prefix");
        CMD_MAIN = mColor("cmd-main");

        //Ошибки
        ERR_UNKNOW = mColor("err-unknow");
        ERR_INCORRECT_ARG =  mColor("err-incorrect-arg");
        ERR_INCORRECT_CONFIG = mColor("err-incorrect-config");
        ERR_CONFIG_NOTFOUND = mColor("err-config-notfound");
        ERR_NOT_ENOUGH_ARGS = mColor("err-not-enough-args");
        ERR_FORBIDDEN_CHARS = mColor("err-forbidden-chars");
        ERR_UNKNOW_CMD = mColor("err-unknow-cmd");
        ERR_DONT_HAVE_PERMS = mColor("err-dont-have-perms");
        ERR_CMD_ONLY_PLAYER = mColor("err-cmd-only-player");
        ERR_DONT_HAVE_COMMANDS = mColor("err-dont-have-commands");
        ERR_DEPENDS_ECONOMY_NOTFOUND = mColor("err-depends-economy-notfound");
        ERR_DEPENDS_PERMS_NOTFOUND = mColor("err-depends-perms-notfound");
        ERR_DEPENDS_VAULT_NOTFOUND = mColor("err-depends-vault-notfound");
        ERR_PLAYER_PROTECTED = mColor("err-player-protected");

        //Информация
        INF_OS = mColor("inf-os");
        INF_JAVA = mColor("inf-java");
        INF_SERVER =  mColor("inf-server");
        INF_VERSION = mColor("inf-version");
        INF_AUTHORS = mColor("inf-authors");
        INF_URL = mColor("inf-url");
        INF_HEAD = mColor("inf-head");
        // A newline is added only to a non-empty header, so an empty header adds no blank line
        // when prepended.
        INF_HEAD = !INF_HEAD.isEmpty() ? INF_HEAD + "\n" : "";
        // Each list entry becomes one line; a missing key gives an empty list and so an empty
        // string.
        INF_ABOUT_PLUGIN = Func.color(String.join("\n", MESSAGES.getStringList("inf-about-plugin")));
        INF_PLUGIN_RELOADED = mColor("inf-plugin-reloaded");
        INF_PERMS_FULL_ACCESS_DISABLED = mColor("inf-perms-full-access-disabled");
        INF_PERMS_FULL_ACCESS_ENABLED = mColor("inf-perms-full-access-enabled");
        INF_CREATING_CONFIG = mColor("inf-creating-config");
        INF_YOU_PROTECTED = mColor("inf-you-protected");


        // The full-access notice is shown only when the permissions dependency is off, and an
        // empty message suppresses it.
        if (!PERMS)
        {
            if (!FULL_ACCESS)
            {
                if (!INF_PERMS_FULL_ACCESS_DISABLED.isEmpty())
                    sender.sendMessage(INF_PERMS_FULL_ACCESS_DISABLED);
            }
            else if (!INF_PERMS_FULL_ACCESS_ENABLED.isEmpty())
                sender.sendMessage(INF_PERMS_FULL_ACCESS_ENABLED);
        }
        // Reached only when every step above succeeded.
        ISENABLE = true;
        DEBUG = false;
        return true;
    }

    /** Метод возвращает сообщение из конфигурации сообщений, форматированное с кодами цветов и подставленным вместо {PREFIX} префиксом
     * @param path - путь к конфигурационной настройке с сообщением
     * @return сообщение, либо строку с ошибкой, если настройка не найдена
     */
    private static String mColor(String path)
    {
        // A missing key yields an error text naming the file and key, e.g. ERR_LOADING_MSG +
        // "en.yml#err-unknow", so a message field is not left null when its key is absent.
        if (MESSAGES.contains(path)) return Func.color(MESSAGES.getString(path).replace("{PREFIX}", PREFIX));
        else return ERR_LOADING_MSG + LANG + ".yml#" + path;
    }
}
