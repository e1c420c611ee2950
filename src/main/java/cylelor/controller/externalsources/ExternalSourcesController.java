/*
 * Serves files from the external sources area over REST, alongside a list of all sources taken
 * from ExternalSourcesService. A download takes its file path from the part of the request URL
 * after /download/, rejects any path that could point outside the base folder, and then opens the
 * file twice through the service. The first stream only feeds MIME type detection. The second
 * streams the bytes straight into the servlet response, whose Content-Disposition is chosen by the
 * optional disposition parameter.
 */
package cylelor.controller.externalsources;

import cylelor.logic.service.importer.externalsources.ExternalSource;
import cylelor.logic.service.importer.externalsources.ExternalSourcesService;
import cylelor.utils.StreamHelper;
import cylelor.utils.TextHelper;
import cylelor.utils.filesystem.FileTypeHelper;

import java.io.FileInputStream;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.AntPathMatcher;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.HandlerMapping;

@RestController
@RequestMapping("/externalSources")
public class ExternalSourcesController {
    @Autowired
    private ExternalSourcesService externalSourcesService;
    @Autowired
    private FileTypeHelper fileTypeHelper;

    public static final String BASEPATH = "externalSources";

    @RequestMapping(value = {"", "/"}, method = RequestMethod.GET)
    public List<ExternalSource> getAllSources() throws Exception {
        return externalSourcesService.getAllSources();
    }

    @RequestMapping(value = "/download/**", method = RequestMethod.GET)
    public ResponseEntity<Void> download(@RequestParam(value="disposition", required = false) String sDisposition,
                                                 HttpServletRequest request, HttpServletResponse response) {
        String path = null;
        // Spring stores the matched request path in this attribute; a missing attribute or empty
        // path ends in 404 rather than an exception.
        String fullPath = (String)request.getAttribute(HandlerMapping.PATH_WITHIN_HANDLER_MAPPING_ATTRIBUTE);
        if (TextHelper.isNullOrEmpty(fullPath)) {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }

        // extract relative path based on defined pattern
        String bestMatchPattern = (String )request.getAttribute(HandlerMapping.BEST_MATCHING_PATTERN_ATTRIBUTE);
        if (TextHelper.isNullOrEmpty(bestMatchPattern)) {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }
        AntPathMatcher apm = new AntPathMatcher();
        path = apm.extractPathWithinPattern(bestMatchPattern, fullPath);

        // An empty result means the URL stopped at /download/, so there is no file to serve.
        if (TextHelper.isNullOrEmpty(path) || leavesBaseFolder(path)) {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }

        try {
            // Only forward slashes split off the name: "reports/x.pdf" gives "x.pdf", and a path
            // without "/" gives lastIndexOf -1, so the whole path is used.
            String file = path.substring(path.lastIndexOf("/")+1);

            // This stream is closed as soon as the MIME type is known, so the body below reads
            // from a fresh stream that starts at the first byte.
            try (FileInputStream fis = externalSourcesService.getFileInputStream(path)) {
                response.setContentType(fileTypeHelper.getMimeType(fis));
            }

            // The match ignores case, and only DOWNLOAD or ATTACHMENT force a save dialog; a
            // missing or unknown value falls back to inline.
            if (sDisposition != null && (sDisposition.equalsIgnoreCase("DOWNLOAD") ||
                    sDisposition.equalsIgnoreCase("ATTACHMENT")) ) {
                response.setHeader("Content-Disposition", "attachment; filename=" + file);
            } else {
                response.setHeader("Content-Disposition", "inline; filename=" + file);
            }

            // The length is set before the body, which commits the response once it fills the
            // buffer.
            try (FileInputStream body = externalSourcesService.getFileInputStream(path)) {
                // The channel size is the file's byte count, so the header matches what transfer
                // writes.
                response.setContentLengthLong(body.getChannel().size());
                StreamHelper.transfer(body, response.getOutputStream());
                response.flushBuffer();
            }

            // The body is already written to the servlet response, so this entity only supplies
            // the status.
            return new ResponseEntity<>(HttpStatus.OK);

        } catch (Exception e) {
            e.printStackTrace();
            // If bytes were already flushed, the response is committed and this status cannot
            // replace the one the client has.
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Returns true for a path that starts with a slash or backslash, contains a colon or NUL, or
     * has a segment exactly equal to "..", splitting on both slash kinds. For example, "a/../b"
     * and "a\..\b" are rejected, while "a..b/c" passes.
     */
    private static boolean leavesBaseFolder(String path) {
        if (path.startsWith("/") || path.startsWith("\\") || path.indexOf(':') >= 0 || path.indexOf('\0') >= 0) {
            return true;
        }
        for (String segment : path.split("[/\\\\]")) {
            if (segment.equals("..")) {
                return true;
            }
        }
        return false;
    }
}
