/*
 * Runs the application: on first start it shows a splash screen, reads the configuration, builds
 * keyboards and input layouts, applies the language, lays out a root panel holding a page stack,
 * registers the built-in widget parsers and runs the configured startup action. Actions are
 * strings cut on ';' into queries, and each query is cut on ':' and sent by its first field to a
 * network request, a mail or SMS form, doCommand, or a registered widget parser. While splitting,
 * any "{...}" part can be run as a nested action and replaced by its first result, so actions can
 * contain other actions. Archives are kept in the order they are added, and checked archives must
 * agree on one shared hashcode.
 */
package org.landarix;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.landarix.parser.DefaultParser;
import org.landarix.parser.HtmlParser;
import org.landarix.parser.SearchParser;
import org.landarix.parser.TextParser;
import org.landarix.parser.TransferParser;
import org.landarix.parser.WidgetParser;

import unnamed.Archive;
import unnamed.ArchiveVerifier;
import unnamed.BaseCanvas;
import unnamed.BitmapFont;
import unnamed.DateFormatter;
import unnamed.IconItem;
import unnamed.IndexArchive;
import unnamed.InputPad;
import unnamed.IntParser;
import unnamed.KeyboardFactory;
import unnamed.KeyboardLayout;
import unnamed.LayoutFactory;
import unnamed.LineReader;
import unnamed.MarkupLoader;
import unnamed.Paging;
import unnamed.ParamList;
import unnamed.PlatformUtil;
import unnamed.Rectangle;
import unnamed.RootPanel;
import unnamed.SimpleArchive;
import unnamed.Theme;
import unnamed.Widget;

public class Midlet extends MIDlet {

    /**
     * Set on every startApp call; other classes reach processArg and the other helpers through it.
     */
    public static Midlet instance;

    private RootPanel panel;
    private Paging paging;
    private BaseCanvas canvas;
    /**
     * Grows by one slot for each new archive in addResource, so lookups such as getTitle scan
     * archives in the order they were added.
     */
    private Archive[] archives = new Archive[0];
    /**
     * Index-matched with keyboards: setLayout swaps the same positions in both arrays, so entry i
     * of each belongs to the same layout.
     */
    private KeyboardLayout[] layouts;
    /**
     * Stays null when the platform reports no touch support; applyTheme and setLayout check for
     * null before using it.
     */
    private InputPad[] keyboards;
    /**
     * Maps a parser name to a WidgetParser and is read by the widget branch of processQuery;
     * addparser can add or replace entries at run time.
     */
    private Hashtable parsers = new Hashtable();
    /**
     * Maps a command name to a CommandHandler; doCommand looks here only after every built-in name
     * has failed to match.
     */
    private Hashtable commands = new Hashtable();
    /**
     * Zero means no checked archive has reported a hashcode yet; the first reported value is kept,
     * and later checked archives with another value are refused.
     */
    private int archiveHashcode;

    /**
     * The full setup runs only while canvas is null, so a resume after pauseApp only shows the
     * existing canvas again.
     */
    public void startApp() {
        instance = this;
        if (canvas == null) {
            canvas = new AppCanvas(this);
            SplashScreen root = new SplashScreen();
            canvas.setRoot(root);
            Display.getDisplay(this).setCurrent(canvas);
            // The splash is sized and painted before the slower setup below, so something is on
            // screen while the configuration and resources load.
            root.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.repaint();
            root.show();
            Config config = Config.getInstance();
            String[] u = split(config.getProperty("layouts") == null ? ""
                    : config.getProperty("layouts"), ',');
            // Keyboards are built only for touch screens; the layouts below are built either way
            // from the same list of names.
            if (PlatformUtil.getPlatformSupport().isTouchSupported()) {
                keyboards = KeyboardFactory.create(canvas, u);
            }
            this.layouts = LayoutFactory.create(PlatformUtil.getPlatform(),
                    u);
            // Must follow the layout setup, because setLanguage calls setLayout, which reads the
            // layouts array, and also sets the canvas direction.
            setLanguage(config.getProperty("language"));
            // Runs after setLanguage, so a configured direction replaces the direction setLanguage
            // chose; "rtl" gives 1 and any other value gives 0.
            String direction = processString(config
                    .getProperty("direction"));
            canvas.setDirection("rtl".equals(direction) ? 1 : 0);
            panel = new RootPanel(null);
            panel.setBounds(0, 0, canvas.getWidth(), canvas
                    .getHeight());
            // The panel fills the whole canvas as layer 0, and the page stack is given the panel's
            // client area, which can be smaller than the panel.
            canvas.addLayer(panel, 0);
            Rectangle bounds = panel.getClientArea();
            paging = new Paging();
            paging.init();
            paging.setBounds(bounds);
            panel.setContent(paging);
            // The built-in parsers are registered before any startup action runs, so widget
            // queries in that action can already find them.
            parsers.put("html", new HtmlParser());
            parsers.put("transfer", new TransferParser());
            parsers.put("", new DefaultParser());
            parsers.put("text", new TextParser());
            parsers.put("search", new SearchParser());
            // The startup property picks one of three paths: run the configured action and an
            // optional SMS registration, show a cached page, or run the action only while no
            // checked archive has set a hashcode.
            String startup = config.getProperty(new String(new char[] {}));
            if (new String(new char[] {}).equals(startup)) {
                processAction(config.getProperty(new String(new char[] {})));
                String key;
                if ((key = config.getProperty("registersms")) != null && key.length() > 0) {
                    // The registersms value is passed as the SMS number, with
                    // register_close_on_fail as the extra field that decides whether to close
                    // after a failed registration.
                    processAction(new StringBuffer().append("c:register:sms:").append(key).append(
                            ":").append(config.getProperty("register_close_on_fail"))
                            .toString());
                }
            } else if (new String(new char[] {}).equals(startup)) {
                Config config2;
                Widget component;
                // a cached start page is shown only while the stored copy does not match the archive
                if (archiveHashcode != 0
                        && !CachedPage.check(archiveHashcode,
                                (config2 = Config.getInstance())
                                        .getProperty(new String(new char[] {})),
                                config2
                                        .getProperty(new String(new char[] {})))
                        && (component = new CachedPage().load(
                                (InputStream) null,
                                new String[] { Integer.toString(archiveHashcode) })) != null) {
                    // The cached page is added to the stack directly, without running any action.
                    paging.push(component);
                }
            } else {
                // A nonzero hashcode means a checked archive was already loaded during setup, and
                // in that case the startup action is skipped on this path.
                if (archiveHashcode == 0) {
                    processAction(config.getProperty(new String(new char[] {})));
                }
            }
            String logowaittime = config.getProperty("logowaittime");
            // A missing logowaittime gives 0; a value that is not an integer makes parseInt throw
            // out of startApp.
            root.hideAfter(logowaittime == null ? 0 : Integer
                    .parseInt(logowaittime));
        }
        // Runs on every call, including a resume, so the canvas becomes the current screen again.
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void pauseApp() {
    }

    /**
     * Runs the configured "end" action, if any, and then saves the configuration; any failure is
     * printed and not rethrown, so shutdown carries on.
     */
    public void destroyApp(boolean unconditional) {
        try {
            String end;
            Config config = Config.getInstance();
            if ((end = config.getProperty("end")) != null
                    && end.length() > 0) {
                processAction(end);
            }
            config.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void exit() {
        // The display is cleared before destroyApp runs, so the end action and the save happen
        // with no screen shown, and only then is the platform told the MIDlet is gone.
        Display.getDisplay(this).setCurrent(null);
        destroyApp(false);
        notifyDestroyed();
    }

    public BaseCanvas getCanvas() {
        return canvas;
    }

    public Object doCommand(String name) {
        return doCommand(name, null);
    }

    /**
     * Built-in names are tested in order, and registered handlers are tried only for names that
     * none of them match; the result is a string, a handler's value, or null when a branch returns
     * nothing. Script, property and register read args[0] without a length check, so they need at
     * least one argument.
     */
    public Object doCommand(String name, String[] args) {
        if (name == null) {
            throw new IllegalArgumentException("null command");
        }
        if (args == null) {
            args = new String[0];
        }
        Config config = Config.getInstance();
        if ("script".equals(name)) {
            // Runs the resource line by line as actions, skipping empty lines and lines starting
            // with '#'; a read error stops the script, is printed, and the stream is still closed.
            Resource source = new Resource(instance
                    .processArg(args[0]));
            InputStream stream = null;
            try {
                stream = source.openStream();
                LineReader reader = new LineReader(stream);
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.length() > 0 && line.charAt(0) != '#') {
                        processAction(line);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e) {
                    }
                }
            }
        } else if ("exit".equals(name)) {
            exit();
        } else if ("back".equals(name)) {
            paging.back(1);
        } else if ("direction".equals(name)) {
            if (args.length > 0) {
                // The new direction is stored and applied to the canvas; the stored value is
                // returned whether or not it changed.
                config.setProperty("direction", args[0]);
                canvas.setDirection("rtl".equals(args[0]) ? 1
                        : 0);
            }
            return config.getProperty("direction");
        } else if ("language".equals(name)) {
            if (args.length > 0) {
                setLanguage(args[0]);
            }
            return config.getProperty("language");
        } else if ("layout".equals(name)) {
            if (args.length > 0) {
                setLayout(args[0]);
            }
            return config.getProperty("layout");
        } else if ("theme".equals(name)) {
            // Each argument is tried as a theme URL in turn; the first one that loads is applied
            // to the whole panel tree and the keyboards, and "true" is returned at once, while
            // "false" means none loaded.
            for (int i = 0; i < args.length; i++) {
                try {
                    String url = processArg(args[i]);
                    Resource source = new Resource(url);
                    MarkupLoader loader = new MarkupLoader();
                    if (loader.load(source, Theme
                            .getCurrent())) {
                        config.setProperty("theme", url);
                        panel.clearStyles();
                        applyTheme(panel, Theme
                                .getCurrent());
                        // The new styles can change the panel's client area, so the page stack is
                        // resized to it before the relayout.
                        paging.setBounds(panel.getClientArea());
                        panel.relayout();
                        panel.repaint();
                        config.setProperty("theme", url);
                        return "true";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return "false";
        } else if ("property".equals(name) || "".equals(name)) {
            // The first argument is the key and an optional second one is the new value; an absent
            // property is returned as an empty string instead of null.
            String key = processArg(args[0]);
            if (args.length > 1) {
                config.setProperty(key, processArg(args[1]));
            }
            return config.getProperty(key) == null ? "" : config.getProperty(key);
        } else if ("font".equals(name)) {
            System.gc();
            // Each argument is tried as a font URL; the first that loads is set on the canvas and
            // saved, and the loop stops there. Failed URLs are skipped silently, so the old font
            // setting is returned if all fail.
            for (int i = 0; i < args.length; i++) {
                try {
                    String url = processArg(args[i]);
                    Resource source = new Resource(url);
                    InputStream stream = source.openStream();
                    BitmapFont font = new BitmapFont();
                    try {
                        font.load(stream);
                    } finally {
                        try {
                            stream.close();
                        } catch (Exception ignore) {
                        }
                    }
                    canvas.setFont(font);
                    if (paging != null) {
                        // Marking the page stack dirty before refresh makes pages lay out again
                        // with the new glyph sizes.
                        paging.setDirty(true);
                        paging.refresh();
                    }
                    config.setProperty("font", url);
                    break;
                } catch (Exception e) {
                }
            }
            return config.getProperty("font");
        } else if ("touchsupport".equals(name)) {
            return PlatformUtil.getPlatformSupport().isTouchSupported() ? "true"
                    : "false";
        } else if ("register".equals(name)) {
            // Only the "sms" kind is handled: the second argument is the number, and an optional
            // third one, "false" by default, decides whether to close on failure.
            if ("sms".equals(processArg(args[0]))) {
                String number = processArg(args[1]);
                String closeOnFail = args.length > 2 ? processArg(args[2]) : "false";
                // The app name, version, platform, time zone, touch support and screen size are
                // encoded as the registration message sent to the number.
                ParamList params = new ParamList();
                params.put("name", instance.getAppProperty("MIDlet-Name"));
                params.put("version", instance.getAppProperty("MIDlet-Version"));
                params.put("platform", PlatformUtil.getPlatform());
                params.put("zone", TimeZone.getDefault().getID());
                params.put("touch", PlatformUtil.getPlatformSupport().isTouchSupported() ? "true" : "false");
                params.put("screen", PlatformUtil.getPlatformSupport().getScreenSize().toString());
                SmsRegistration registration = new SmsRegistration(number, params.encode(),
                        config.getText("register.title"), config.getText("register.message"),
                        config.getText("register.success"), config.getText("register.fail"),
                        "true".equals(closeOnFail));
                registration.show(canvas, paging);
            }
        } else if ("size".equals(name)) {
            // The size class is taken from width plus height: a 176x208 screen gives 384 and
            // "small", 240x320 gives 560 and "medium", and 360x640 gives 1000 and "large".
            int total = canvas.getWidth()
                    + canvas.getHeight();
            return total <= 386 ? "small"
                    : total > 560 ? "large" : "medium";
        } else if ("ispast".equals(name)) {
            if (args.length > 0) {
                try {
                    // The argument must read "year/month/day hour:minute" with optional ":second";
                    // month 3, for example, becomes Calendar index 2 because Calendar months start
                    // at 0.
                    String timestamp = processArg(args[0]);
                    DateFormatter calendar = new DateFormatter();
                    if (calendar.getText() == null) {
                        throw new IllegalArgumentException(
                                "null pattern");
                    }
                    // expected form: year/month/day hour:minute[:second]
                    String[][] parts = new String[][] {
                            IntParser
                                    .split(timestamp, " "),
                            null, null };
                    parts[1] = IntParser.split(
                            parts[0][0], "/");
                    parts[2] = IntParser.split(
                            parts[0][1], ":");
                    int year = Integer
                            .parseInt(parts[1][0]), month = Integer
                            .parseInt(parts[1][1]) - 1, day = Integer
                            .parseInt(parts[1][2]), hour = Integer
                            .parseInt(parts[2][0]), minute = Integer
                            .parseInt(parts[2][1]);
                    calendar.getCalendar().set(
                            Calendar.YEAR, year);
                    calendar.getCalendar().set(
                            Calendar.MONTH, month);
                    calendar.getCalendar().set(
                            Calendar.DAY_OF_MONTH,
                            day);
                    calendar.getCalendar().set(
                            Calendar.HOUR_OF_DAY,
                            hour);
                    calendar.getCalendar().set(
                            Calendar.MINUTE,
                            minute);
                    // Seconds are set only when a third time field is present.
                    if (parts[2].length > 2) {
                        int second = Integer
                                .parseInt(parts[2][2]);
                        calendar.getCalendar().set(
                                Calendar.SECOND,
                                second);
                    }
                    Date date = calendar.getCalendar().getTime();
                    // "true" means the current time is later than the given moment; a parse error
                    // is printed and the method returns null.
                    return new Date().getTime() > date
                            .getTime() ? "true"
                            : "false";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("addarchive".equals(name)) {
            if (args.length > 1) {
                // The type and URL are used as given, without processArg; the archive is checked
                // unless a third argument other than "true" is given.
                addResource(args[0], args[1],
                        args.length < 3
                                || "true".equals(args[2]));
            }
        } else if ("".equals(name)) {
            if (args.length > 1) {
                // Returns the third argument, or "true", when the first two match after expansion;
                // otherwise the fourth argument, or "false".
                String leftString = processArg(args[0]);
                String rightString = processArg(args[1]);
                if ((leftString != null)
                        && (leftString.equals(rightString))) {
                    return (args.length > 2 ? processArg(args[2])
                            : "true");
                }
                return (args.length > 3 ? processArg(args[3])
                        : "false");
            }
        } else if ("add".equals(name)) {
            if (args.length > 1) {
                // Arguments that are not integers are skipped: "add:2:x:5" gives "7". Fewer than
                // two arguments return null.
                int result = 0;
                for (int i = 0; i < args.length; i++) {
                    try {
                        result += Integer.parseInt(processArg(args[i]));
                    } catch (Exception e) {
                        continue;
                    }
                }
                return Integer.toString(result);
            }
        } else if ("trace".equals(name)) {
            for (int i = 0; i < args.length; i++) {
                // Prints each expanded argument after its index, followed by a blank line.
                System.out.println(new StringBuffer().append(i).append(
                        ": ").append(processArg(args[i])).toString());
                System.out.println();
            }
        } else if ("addparser".equals(name) || "addcommand".equals(name)) {
            if (args.length > 1) {
                try {
                    // The class is created through its no-argument constructor and stored under
                    // the given key, replacing any earlier entry; it must implement WidgetParser
                    // or CommandHandler, because lookups cast to those types.
                    String command = processArg(args[0]);
                    String className = processArg(args[1]);
                    Object handler = Class.forName(className)
                            .newInstance();
                    ("addparser".equals(name) ? parsers : commands).put(command,
                            handler);
                    return "true";
                } catch (Exception e) {
                    System.out.println(new StringBuffer().append("Error in ")
                            .append(name).append(": ").append(args[0]).append(
                                    " ,URL: ").append(args[1]).toString());
                    return "false";
                }
            }
        } else {
            CommandHandler handler;
            // Names not matched above go to handlers added through addcommand; with no handler the
            // call returns null.
            if ((handler = (CommandHandler) commands.get(name)) != null) {
                return handler.execute(name, args);
            }
        }
        return null;
    }

    /**
     * Keyboards are styled in a separate pass after the panel tree, so they pick up the same
     * theme.
     */
    private void applyTheme(Widget component, Theme context) {
        applyRecursively(component, context);
        if (keyboards != null) {
            for (int i = 0; i < keyboards.length; i++) {
                applyRecursively(keyboards[i], context);
            }
        }
    }

    /**
     * Depth first: each widget gets its style and has its dirty flag cleared before its children
     * are visited.
     */
    private void applyRecursively(Widget component,
            Theme context) {
        component.setStyle(context);
        component.setDirty(false);
        Enumeration children = component.getChildren();
        while ((children != null) && children.hasMoreElements()) {
            applyRecursively((Widget) children.nextElement(), context);
        }
    }

    /**
     * Adds an archive described as "type:url[:check]".
     */
    public Archive addResource(String reference) {
        String[] args;
        if ((args = split(reference, ':')).length > 1) {
            return addResource(args[0], args[1],
                    args.length < 3
                            || "true".equals(args[2]));
        }
        return null;
    }

    public Archive addResource(String name, String url,
            boolean check) {
        // An archive already known by its URL is returned as it is, even if the type or check flag
        // asked for now is different.
        for (int i = 0; i < archives.length; i++) {
            if (archives[i] != null && archives[i].getUrl().equals(url)) {
                return archives[i];
            }
        }
        Archive archive = null;
        try {
            if ("simple".equals(name)) {
                archive = new SimpleArchive(url, check ? new ArchiveVerifier()
                        : null);
            } else if ("index".equals(name)) {
                archive = new IndexArchive(url, check ? new ArchiveVerifier()
                        : null);
            }
            String hashcode;
            // A checked archive's "hashcode" property must match the one already kept: if the
            // first gives 77, a later one giving 78 returns null and is not added.
            if (check
                    && (hashcode = archive.getProperty("hashcode")) != null) {
                int value = Integer.parseInt(hashcode);
                if ((archiveHashcode == 0)
                        || (value == archiveHashcode)) {
                    archiveHashcode = value;
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(new StringBuffer().append("Archive not found: ").append(url).toString());
        }
        // Failed or unknown archive types leave archive null, so nothing is added and null is
        // returned.
        if (archive != null) {
            Archive[] resources = new Archive[archives.length + 1];
            System.arraycopy(archives, 0, resources, 0,
                    archives.length);
            // Arrange resources in order of input
            resources[archives.length] = archive;
            archives = resources;
        }
        return archive;
    }

    public String getTitle(String uri) {
        String title;
        // The first archive, in the order added, that knows a title for the URI wins.
        for (int i = 0; i < archives.length; i++) {
            if (archives[i] != null
                    && (title = archives[i]
                            .getTitle(uri)) != null) {
                return title;
            }
        }
        return null;
    }

    public Archive[] getArchives() {
        return archives;
    }

    public Paging getPaging() {
        return paging;
    }

    public KeyboardLayout[] getLayouts() {
        return layouts;
    }

    public InputPad[] getKeyboards() {
        return keyboards;
    }

    /**
     * Expands brace expressions and returns the text before the first '\0'.
     */
    public String processString(String item) {
        return split(item, '\0')[0];
    }

    /**
     * Puts a backslash before ':', ';', '\', '{' and '}', so "a:b" becomes "a\:b" and split keeps
     * the ':' inside one field instead of cutting there.
     */
    public String encodeString(String item) {
        char[] chars = item.toCharArray();
        StringBuffer buffer = new StringBuffer();
        char ch;
        for (int i = 0; i < chars.length; i++) {
            if ((ch = chars[i]) == ':' || ch == ';' || ch == '\\'
                    || ch == '{' || ch == '}') {
                buffer.append("\\");
            }
            buffer.append(ch);
        }
        return buffer.toString();
    }

    /**
     * Expands brace expressions and keeps the text before the first unescaped ';': "x;y" gives
     * "x", and input that yields nothing gives an empty string.
     */
    public String processArg(Object arg) {
        String[] s = split(arg.toString(), ';', true);
        return s.length == 0 ? "" : s[0];
    }

    /**
     * Handles a single query; the part before the first ':' selects what is done.
     */
    private Object processQuery(String query, boolean bFirst,
            boolean bAddToPaging) {
        String[] words;
        String scheme;
        while (true) {
            // Brace parts are kept as written here and expanded one field at a time by processArg.
            words = split(query, ':', false);
            scheme = processArg(words[0]);
            if (scheme.equalsIgnoreCase("http")
                    || scheme.equalsIgnoreCase("https")
                    || scheme.equalsIgnoreCase("")) {
                if (query.startsWith("") && query.indexOf('-') >= 0) {
                    // A number range: the start number is read with the same width as the end
                    // number. For "ab:12-15", i is 5, the end is "15", the start is
                    // substring(3,5), "12", and the base is "ab:"; entries 12, 13 and 14 are
                    // built, and 15 is left out.
                    int i = query.indexOf('-');
                    String sip = query.substring((i << 1)
                            - query.length() + 1, i);
                    String eip = query.substring(i + 1);
                    String base = query.substring(0, i
                            - eip.length());
                    int sn = IntParser.parseInt(sip);
                    int en = IntParser.parseInt(eip);
                    Screen panel = new Screen();
                    IconItem item;
                    CallAction action;
                    for (i = sn, action = new CallAction(); i < en; i++) {
                        item = panel.addItem(
                                new StringBuffer().append(
                                        base.substring(base
                                                .indexOf(':') + 1))
                                        .append(i)
                                        .toString(),
                                "call");
                        item.setData(new StringBuffer().append(base)
                                .append(i).toString());
                        item.setListener(action);
                    }
                    paging.push(panel);
                } else if (query.startsWith("") && query.indexOf(',') >= 0) {
                    // A comma-separated list becomes one call entry per item, with all entries
                    // sharing one CallAction.
                    String[] t = IntParser.split(query.substring(""
                            .length()), ",");
                    Screen panel = new Screen();
                    CallAction action = new CallAction();
                    for (int u = 0, l = t.length; u < l; u++) {
                        IconItem item = panel.addItem(
                                t[u], "call");
                        item.setData("".concat(t[u]));
                        item.setListener(action);
                    }
                    paging.push(panel);
                } else {
                    // Any other web query is fetched on a new RequestThread, so processQuery
                    // returns without waiting for the response.
                    new RequestThread(this, query).start();
                }
                break;
            } else if (query.startsWith("email:") || query.startsWith("mailto:")) {
                // The second and third fields are passed to the form, and each is null when
                // missing.
                MailForm mail = new MailForm(
                        words.length > 1 ? processArg(words[1])
                                : null,
                        words.length > 2 ? processArg(words[2])
                                : null);
                paging.push(mail);
                break;
            } else if (query.startsWith("sms:")) {
                SmsForm sms = new SmsForm(
                        words.length > 1 ? processArg(words[1])
                                : null,
                        words.length > 2 ? processArg(words[2])
                                : null);
                paging.push(sms);
                break;
            } else if (scheme.equals("command") || scheme.equals("")) {
                String[] args = null;
                if (words.length > 2) {
                    args = new String[words.length - 2];
                    System.arraycopy(words, 2, args, 0, args.length);
                }
                return doCommand(processArg(words[1]), args);
            } else if ("".equals(scheme) || "widget".equals(scheme)) {
                if (words.length > 1) {
                    // The second field names the parser, the third is the URI and any further
                    // fields are extra parser arguments.
                    String name = processArg(words[1]), uri = words.length > 2 ? words[2]
                            : null;
                    String[] t = new String[0];
                    if (words.length > 3) {
                        t = new String[words.length - 3];
                        System.arraycopy(words, 3, t, 0, t.length);
                    }
                    WidgetParser parser;
                    if ((parser = (WidgetParser) parsers
                            .get(name)) != null) {
                        Widget component;
                        // The widget is returned even when bAddToPaging is false, so callers can
                        // load a widget without showing it.
                        if ((component = parser.load(uri, t, false)) != null
                                && bAddToPaging) {
                            paging.push(component);
                        }
                        return component;
                    } else {
                        System.out.println(new StringBuffer()
                                .append("Parser not found: ").append(name)
                                .append(" ,URL: ").append(uri).toString());
                    }
                }
                break;
            } else if ("html".equals(scheme)) {
                // "html:page" becomes "widget:html:page", so the html parser loads "page" on the
                // next pass.
                query = "widget:".concat(query);
                continue;
            }
            break;
        }
        return query;
    }

    public Object[] processAction(String query) {
        return processAction(query, true, true);
    }

    public Object[] processAction(String query, boolean bFirst) {
        return processAction(query, true, bFirst);
    }

    /**
     * Braces are left as written at this level, so each query expands its own fields later;
     * results line up with the queries by index. A null query or any exception is printed and
     * gives an empty array, even if earlier queries already ran.
     */
    public Object[] processAction(String query, boolean bFirst,
            boolean bAddToPaging) {
        try {
            if (query == null) {
                throw new IllegalArgumentException(
                        "null query");
            }
            String[] t = split(query, ';', false);
            Object[] result = new Object[t.length];
            for (int i = 0; i < t.length; i++) {
                result[i] = processQuery(t[i], bFirst,
                        bAddToPaging);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Object[0];
    }

    public String[] split(String value, char delimiter) {
        return split(value, delimiter, true);
    }

    /**
     * Splits on an unescaped delimiter; when q is set, "{...}" parts are
     * replaced by the result of running them as actions.
     */
    public String[] split(String value, char delimiter, boolean q) {
        Vector v = new Vector();
        int i;
        StringBuffer s = new StringBuffer();
        char[] chars = value.toCharArray();
        char ch;
        for (i = 0; i < chars.length; i++) {
            if ((ch = chars[i]) == delimiter) {
                if (i == 0 || chars[i - 1] != '\\') {
                    v.addElement(s.toString());
                    s.setLength(0);
                } else {
                    s.setLength(s.length() - 1);
                    s.append(ch);
                }
            } else if (ch == '{'
                    && (i == 0 || (i > 0 && chars[i - 1] != '\\'))) {
                // Nested braces are matched, and with q set the inner text is run as an action and
                // only its first result is inserted.
                int inner = findClosingBrace(chars, i + 1);
                if (q) {
                    s.append(processAction(new String(chars, i + 1, inner - i
                            - 1))[0]);
                } else {
                    s
                            .append(new String(chars, i, inner - i
                                    + 1));
                }
                // The loop jumps to the closing brace, so the braced text is never tested for the
                // delimiter.
                i = inner;
            } else {
                s.append(ch);
            }
        }
        if (s.length() > 0) {
            v.addElement(s.toString());
        }
        String[] t = new String[v.size()];
        for (i = 0; i < v.size(); i++) {
            t[i] = (String) v.elementAt(i);
        }
        return t;
    }

    /**
     * Looks for the first unescaped '}' from index, recursing on each unescaped '{' so inner pairs
     * are skipped; if no brace closes, it returns chars.length.
     */
    private int findClosingBrace(char[] chars, int index) {
        for (; index < chars.length; index++) {
            char ch;
            if ((ch = chars[index]) == '}'
                    && chars[index - 1] != '\\') {
                break;
            } else if (ch == '{'
                    && (index > 0 && chars[index - 1] != '\\')) {
                index = findClosingBrace(chars, index + 1);
            }
        }
        return index;
    }

    /**
     * The language is stored first, then every path in languagepath, split on ';' with brace
     * expansion, is loaded into the configuration in order; a path that fails is printed and the
     * rest are still tried.
     */
    private void setLanguage(String language) {
        Config config = Config.getInstance();
        config.setProperty("language", language);
        String path = config.getProperty("languagepath");
        String[] paths = split(path == null ? "/{c:p:language}"
                : path, ';');
        for (int i = 0; i < paths.length; i++) {
            String url = paths[i];
            if (config.getProperty("language") != null) {
                try {
                    Resource source = new Resource(url);
                    config.load(source.openStream());
                } catch (Exception e) {
                    System.out
                            .println(new StringBuffer().append("Error in loading language resource: ").append(
                                    url).toString());
                }
            }
        }
        boolean rtl = "".equals(language)
                || "".equals(language);
        // The direction is set from the language, and then the layout matching the language is
        // moved to the front.
        canvas.setDirection(rtl ? 1 : 0);
        setLayout(language);
    }

    /**
     * Moves the layout matching the language, and its keyboard, to the front.
     */
    private void setLayout(String language) {
        int index = 0;
        for (int i = 1; i < layouts.length; i++) {
            if (language.endsWith(layouts[i].getName())) {
                index = i;
                break;
            }
        }
        if (index > 0) {
            KeyboardLayout layout = layouts[0];
            this.layouts[0] = layouts[index];
            this.layouts[index] = layout;
            // Keyboards are swapped at the same positions so each stays beside its layout.
            if (keyboards != null) {
                InputPad keyboard = keyboards[0];
                this.keyboards[0] = keyboards[index];
                this.keyboards[index] = keyboard;
            }
        }
    }

    static RootPanel getPanelOf(Midlet midlet) {
        return midlet.panel;
    }

    static Paging getPagingOf(Midlet midlet) {
        return midlet.paging;
    }

}
