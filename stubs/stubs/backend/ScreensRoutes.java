/*
 * Part of the stand-in for the app's own backend server, which can't be had here (see
 * BackendServer): the other screens' calls. The self-update check (chkversion.php, read by
 * ApkXMLReadUtil): one infopack whose upl offers the version the caller already has (the vc the
 * app sends), so no update is ever offered.
 */
package stubs.backend;

final class ScreensRoutes {

    private ScreensRoutes() {
    }

    static void register(BackendServer server) {
        server.route("chkversion.php", call -> {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><infopack><upl");
            attr(xml, "pkg", call.param("pkg"));
            attr(xml, "vc", call.param("vc"));
            attr(xml, "showDialog", "0");
            xml.append("/></infopack>");
            return new BackendServer.Reply(200, "text/xml;charset=utf-8", xml.toString());
        });
    }

    private static void attr(StringBuilder xml, String name, String value) {
        if (value == null) {
            return;
        }
        String escaped = value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
        xml.append(' ').append(name).append("=\"").append(escaped).append('"');
    }
}
