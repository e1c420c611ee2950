/*
 * Exposes CubeSupport over HTTP under /cubesupport. The root path returns the parsed module list.
 * Two download endpoints copy either a requested file or the legal file straight into the servlet
 * response. A null from CubeSupport becomes a 404, and an IOException while copying becomes a 500.
 * CubeSupport opens each stream, and this class closes it through try-with-resources.
 */
package cylelor.cubesupport;

import cylelor.cubesupport.generated.SupportModules;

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
@RequestMapping("/cubesupport")
public class CubeSupportController
{
    public static final String BASEPATH = "cubesupport";

    @Autowired
    private CubeSupport cubeSupport;

    @RequestMapping(value = {"", "/"}, method = RequestMethod.GET)
    public ResponseEntity<?> getAvailableModules() throws Exception
    {
        // Null here means the XML could not be read or failed schema validation.
        SupportModules supportModules = this.cubeSupport.getAvailableSupportModules();
        return supportModules != null ? ResponseEntity.ok(supportModules) : new ResponseEntity(HttpStatus.NOT_FOUND);
    }

    /**
     * The pattern .+ captures a name with dots, such as tool.zip, as one whole value.
     */
    @RequestMapping(value = "/download/{fileName:.+}", method = RequestMethod.GET)
    public ResponseEntity<Void> download(@PathVariable("fileName") String sFileName, HttpServletResponse response) throws Exception
    {
        // Try-with-resources accepts a null resource, so the null check runs before anything is
        // written to the response.
        try (InputStream is = this.cubeSupport.downloadFile(sFileName))
        {
            if (is == null)
                return new ResponseEntity(HttpStatus.NOT_FOUND);

            response.setContentType("application/octet-stream");
            response.setHeader("Content-Disposition", "attachment; filename=\"" + sFileName + "\"");
            // The content length is the byte count that copyLarge returns after copying the body.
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

    @RequestMapping(value = "/downloadLegal", method = RequestMethod.GET)
    public ResponseEntity<Void> downloadLegal(HttpServletResponse response) throws Exception
    {
        // Follows the same flow as download, but the file is fixed by configuration and is always
        // named legal.txt.
        try (InputStream is = this.cubeSupport.getLegalFile())
        {
            if (is == null)
                return new ResponseEntity(HttpStatus.NOT_FOUND);

            response.setContentType("text/plain");
            response.setHeader("Content-Disposition", "attachment; filename=legal.txt");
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
