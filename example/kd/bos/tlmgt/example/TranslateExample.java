/*
 * The start of the example: it does the host's part. It loads the module's preset data into the
 * host stand-in's store, then runs its arguments as pairs of a command and a file or entity name,
 * printing each result as JSON. A failing command prints its error and the next one still runs.
 */
package kd.bos.tlmgt.example;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.orm.store.DataStore;
import kd.bos.tlmgt.business.extract.config.BaseDataConfigService;
import kd.bos.tlmgt.business.extract.dto.ExecuteParam;
import kd.bos.tlmgt.business.extract.execute.SchemeExecuteService;
import kd.bos.tlmgt.business.frm.model.request.ApplyRequest;
import kd.bos.tlmgt.business.frm.model.request.BuildRequest;
import kd.bos.tlmgt.business.frm.model.request.ExtractRequest;
import kd.bos.tlmgt.business.frm.service.impl.ExecuteServiceImpl;

public class TranslateExample {

    /**
     * The host's preset rows are loaded before any command runs. DataStore is static, so rows
     * loaded by a "data" command stay visible to every later command in the same run. The order of
     * the argument pairs therefore decides what "show" and the service calls can see.
     */
    public static void main(String[] args) {
        DataStore.loadFile("tlmgt_preset.json");
        ExecuteServiceImpl executeService = new ExecuteServiceImpl();
        // Arguments are read two at a time. A trailing unpaired argument is ignored: with five
        // arguments, the pairs (0,1) and (2,3) run and argument 4 is dropped.
        for (int i = 0; i + 1 < args.length; i += 2) {
            String command = args[i];
            String arg = args[i + 1];
            System.out.println("== " + command + " " + arg);
            try {
                // Serializing the result happens inside the try, so a failure while writing the
                // JSON is also reported as an error line.
                System.out.println(JSON.toJSONString(run(executeService, command, arg), SerializerFeature.PrettyFormat));
            } catch (Exception e) {
                // Only Exception is caught, and an exception without a message prints as "ERROR:
                // null". The loop then moves on to the next pair.
                System.out.println("ERROR: " + e.getMessage());
            }
        }
    }

    /**
     * The arg is a request file path for extract, apply, build, execute and basedata, a data file
     * for "data", and an entity name for "show". Each request file is parsed into the type its
     * service call expects.
     */
    private static Object run(ExecuteServiceImpl executeService, String command, String arg) throws Exception {
        switch (command) {
            case "data":
                DataStore.loadFile(arg);
                return "loaded";
            case "extract":
                return executeService.extract(read(arg, ExtractRequest.class));
            case "apply":
                return executeService.apply(read(arg, ApplyRequest.class));
            case "build":
                return executeService.build(read(arg, BuildRequest.class));
            case "execute":
                // Progress is queried right after the execution starts, using the id it returned.
                // LinkedHashMap keeps executeId ahead of progress in the printed JSON.
                SchemeExecuteService schemeExecuteService = SchemeExecuteService.getInstance();
                Long executeId = schemeExecuteService.schemeExecute(read(arg, ExecuteParam.class));
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("executeId", executeId);
                result.put("progress", schemeExecuteService.queryExecuteProgress(executeId));
                return result;
            case "basedata":
                // The file must hold a "resourceTypes" array and a "system" string. A missing
                // array makes getJSONArray return null, and the NullPointerException that follows
                // is printed by main as an error.
                JSONObject param = read(arg, JSONObject.class);
                return new BaseDataConfigService().queryBaseData(param.getJSONArray("resourceTypes").toJavaList(String.class),
                        param.getString("system"));
            case "show":
                return DataStore.rows(arg);
            // main catches this exception, so an unknown command prints "ERROR: unknown command:
            // <name>" and the remaining pairs still run.
            default:
                throw new IllegalArgumentException("unknown command: " + command);
        }
    }

    /**
     * The whole file is read as UTF-8 and parsed by fastjson into the given type. A missing file
     * throws NoSuchFileException, which main reports.
     */
    private static <T> T read(String file, Class<T> type) throws Exception {
        return JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), type);
    }
}
