// Part of the app's HTTP server stand-in (see AppServer): the licence-plate areas, /interface-web/licencePlate/down
// (the app's string down_licence_plate). Request {"orgId"} with a logged-in session; body = the areas the server
// keeps in stubs/server/files/licencePlate.json, [{areaName, children:[{license}]}].
package stubserver;

import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class LicencePlateHandler extends Endpoint {
    static final File FILE = new File("stubs/server/files/licencePlate.json");

    @Override
    protected String answer(Request request) throws Reply {
        session(request);
        try {
            return ok(JsonParser.parseString(new String(Files.readAllBytes(FILE.toPath()), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw fail("0", "车牌数据不可用");
        }
    }
}
