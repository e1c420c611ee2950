/*
 * Exposes CubeToolsService under /cubetools. The root path returns the parsed tool list, or a 404
 * when it is null. The download endpoint streams a named file from the tools folder. A null from
 * the service means 404, and an IOException while copying means 500. Try-with-resources closes the
 * stream.
 */
package cylelor.cubetools;

import cylelor.cubetools.generated.CubeTools;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cubetools")
public class CubeToolsController
{
	public static final String BASEPATH = "cubetools";

	@Autowired
    private CubeToolsService cubeToolsService;

    @RequestMapping(value = {"", "/"}, method = RequestMethod.GET)
    public ResponseEntity<?> getAvailableTools() throws Exception
    {
        CubeTools cubeTools = this.cubeToolsService.getAvailableTools();
        return cubeTools != null ? ResponseEntity.ok(cubeTools) : new ResponseEntity(HttpStatus.NOT_FOUND);
    }

    /**
     * The .+ pattern keeps a dotted name such as setup.exe whole.
     */
    @RequestMapping(value = "/download/{fileName:.+}", method = RequestMethod.GET)
    public ResponseEntity<Void> download(@PathVariable("fileName") String sFileName, HttpServletResponse response) throws Exception
    {
        try (InputStream is = this.cubeToolsService.downloadFile(sFileName))
        {
            if (is == null)
                return new ResponseEntity(HttpStatus.NOT_FOUND);

            response.setContentType("application/octet-stream");
            response.setHeader("Content-Disposition", "attachment; filename=\"" + sFileName + "\"");
            // The length is the byte count reported by copyLarge.
            response.setContentLengthLong(IOUtils.copyLarge(is, response.getOutputStream()));
            response.flushBuffer();

            return new ResponseEntity(HttpStatus.OK);
        }
        catch (IOException ioe)
        {
            response.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
            return new ResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
}
