package constants;

import java.util.Collections;
import java.util.Set;

/**
 * The package and class names the app keeps in its hidden string table.
 *
 * The real table is not in the sources and is not reconstructed here: {@link #lookup(int)} decodes
 * nothing and answers a placeholder made from the entry's id, and each named constant is the
 * placeholder of its own name. Code that compares against these names therefore matches no real
 * package.
 */
public class PackageConstants {
    public static final String FILTER_FIRST = named("FILTER_FIRST");
    public static final String FILTER_THIRD = named("FILTER_THIRD");
    public static final String EXTENDED_SECOND = named("EXTENDED_SECOND");
    public static final String KNOWN_FIRST = named("KNOWN_FIRST");
    public static final String KNOWN_SECOND = named("KNOWN_SECOND");
    public static final String KNOWN_FOURTH = named("KNOWN_FOURTH");
    public static final String KNOWN_SIXTH = named("KNOWN_SIXTH");
    public static final String KNOWN_SEVENTH = named("KNOWN_SEVENTH");
    public static final String KNOWN_THIRTEENTH = named("KNOWN_THIRTEENTH");
    public static final String KNOWN_FOURTEENTH = named("KNOWN_FOURTEENTH");
    public static final String KNOWN_SIXTEENTH = named("KNOWN_SIXTEENTH");
    public static final String KNOWN_NINETEENTH = named("KNOWN_NINETEENTH");
    public static final String KNOWN_TWENTY_SECOND = named("KNOWN_TWENTY_SECOND");
    public static final String CORE_SECOND = named("CORE_SECOND");
    public static final String CORE_THIRD = named("CORE_THIRD");
    public static final String CORE_SEVENTH = named("CORE_SEVENTH");
    public static final String ACCOUNT_UNBLOCK_PKG = named("ACCOUNT_UNBLOCK_PKG");
    public static final String TARGET_PACKAGE = named("TARGET_PACKAGE");
    public static final String WECHAT_PACKAGE = named("WECHAT_PACKAGE");
    public static final String WECHAT_PACKAGE_NAME = WECHAT_PACKAGE;
    public static final String EXCLUDED_PACKAGE = named("EXCLUDED_PACKAGE");
    public static final String MTC = named("MTC");
    public static final String dualAccountPkg = named("dualAccountPkg");
    public static final String chatPkg = named("chatPkg");
    /** The packages with an icon of their own among the app's resources; their names are in the table. */
    public static final Set<String> SPECIAL_ICON_PACKAGES = Collections.emptySet();
    /** The well-known packages whose apk the white-list request sends no MD5 for; their names are in the table. */
    public static final String[] PACKAGE_ARR_FIRST = {};
    /** The default black list of packages never offered for cloning; their names are in the table. */
    public static String[] defaultBlackList = {};

    /** The placeholder of table entry {@code id}: "pkg_" followed by the id. */
    public static String lookup(int id) {
        return "pkg_" + id;
    }

    private static String named(String name) {
        return "pkg_" + name;
    }
}
