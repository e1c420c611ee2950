/*
 * Writes GDT records to the configured output directory, or to standard output when
 * getOutputPath() is null. writeGDTFile renders every record into memory first and appends them in
 * order to one temp file, each encoded with the charset its record names. It then moves that file
 * into the output directory under the lowest free numbered CUBEOUT name and grants read and write
 * to everyone. writeDataFile copies a stream into the same directory under a caller-given relative
 * name.
 */
package cylelor.logic.service.export.gdt;

import cylelor.context.RezourceLoader;
import cylelor.logic.service.cubeos.CubeOSConfigService;
import cylelor.utils.StreamHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.boot.system.ApplicationTemp;
import org.springframework.stereotype.Component;

@Component
public class GDTOutput extends GDTBase {

    /**
     * Matches any file name ending in a dot and exactly three digits, capturing the digits; the
     * prefix is not limited to CUBEOUT, so other such files also occupy numbers.
     */
    private static final Pattern FILEENDING_PATTERN = Pattern.compile(".*?\\.([0-9]{3})");

    private ApplicationTemp appTempDir = new ApplicationTemp();


    public GDTOutput(final CubeOSConfigService cubeOSConfigService, final RezourceLoader rezLoader) {
        super(cubeOSConfigService, rezLoader);
    }

    /**
     * Being synchronized keeps concurrent calls on this bean from picking the same free number
     * between the directory scan and the move. Records are rendered before the output path is
     * read, so a failing writeDatensatz stops before any file is touched.
     */
    public synchronized void writeGDTFile(final GDTFile file) throws Exception {
        // LinkedHashMap keeps the records in file order, which is the order in which they are
        // appended.
        Map<GDTDatensatz, StringWriter> mapSW = new LinkedHashMap<>();
        for (GDTDatensatz datensatz : file.getGDTDatensaetze()) {
            StringWriter sw = new StringWriter();
            datensatz.writeDatensatz(sw);
            mapSW.put(datensatz, sw);
        }

        String sOutputPath = getOutputPath();
        if (sOutputPath != null) {
            // A random name in the application temp directory keeps a partly written file out of
            // the output directory until it is complete.
            File tmpFile = new File(appTempDir.getDir(), UUID.randomUUID().toString());

            // now write to temp file
            mapSW.forEach((datensatz, sw) -> {
                try {
                    String charsetName = getCharsetNameFromValue(datensatz.getEncodingValue());

                    // create new encoder replacing malformed and unmappable input
                    CharsetEncoder encoder = Charset.forName(charsetName).newEncoder()
                            .onMalformedInput(CodingErrorAction.REPLACE)
                            .onUnmappableCharacter(CodingErrorAction.REPLACE);

                    // Append mode lets each record, possibly in a different charset, go into the
                    // same file; the writer is closed per record, flushing its bytes before the
                    // next record opens the file.
                    try (FileOutputStream fos = new FileOutputStream(tmpFile, true)) {
                        try (Writer writer = new BufferedWriter(new OutputStreamWriter(fos, encoder))) {
                            writer.write(sw.toString());
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    // The forEach lambda cannot throw checked exceptions, so failures are wrapped
                    // in an Error, which skips the remaining records and the move.
                    throw new Error(t);
                }
            });

            // now search for the next ending of filename available
            File fOutputDir = new File(sOutputPath);
            File[] lstExistingFiles = fOutputDir.listFiles((dir, name) -> {
                return FILEENDING_PATTERN.matcher(name).matches();
            });

            SortedSet<Integer> setExistingExtensions = new TreeSet<>();
            int nCounter = 1;

            // listFiles returns null when the directory cannot be listed; then no numbers count as
            // taken and the counter stays 1.
            if (lstExistingFiles != null) {
                for (File f : lstExistingFiles) {
                    Matcher matcher = FILEENDING_PATTERN.matcher(f.getName());
                    if (matcher.matches()) {
                        String sEnding = matcher.group(1);
                        setExistingExtensions.add(NumberUtils.toInt(sEnding));
                    }
                }
            }

            // Walks the sorted numbers to find the smallest free one from 1. With 001, 002 and 004
            // present the counter goes 1, 2, 3 and stops at 4 > 3, giving CUBEOUT.003. Numbers
            // below the counter, such as 000, are passed over.
            for (Integer i : setExistingExtensions) {
                if (nCounter == i) {
                    nCounter++;
                } else if (nCounter < i) {
                    break;
                }
            }

            String sOutputFileName = "CUBEOUT." + StringUtils.leftPad(String.valueOf(nCounter), 3, "0");
            // ATOMIC_MOVE fails when the temp dir and the output dir are on different file stores;
            // then the file is first copied into the output dir under a temporary name.
            try {
                Files.move(tmpFile.toPath(), fOutputDir.toPath().resolve(sOutputFileName), StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException e) {
                // The staged copy sits in the output directory, so the final rename stays on one
                // file store and can be atomic; the temp file is deleted only after that rename
                // succeeds.
                Path pStaged = fOutputDir.toPath().resolve(UUID.randomUUID().toString());
                Files.copy(tmpFile.toPath(), pStaged);
                Files.move(pStaged, fOutputDir.toPath().resolve(sOutputFileName), StandardCopyOption.ATOMIC_MOVE);
                Files.delete(tmpFile.toPath());
            }

            // Replaces whatever permissions the moved file carries with read and write for owner,
            // group and others.
            Set<PosixFilePermission> permissions = PosixFilePermissions.fromString("rw-rw-rw-");
            Files.setPosixFilePermissions(fOutputDir.toPath().resolve(sOutputFileName), permissions);

        } else {
            // write to system.out
            mapSW.values().forEach(System.out::print);
        }
    }

    /**
     * Without an output path the stream is not read and the name is returned unchanged. Otherwise
     * the name must normalise to a non-empty relative path that does not start with "..": "x/../y"
     * passes as "y", while "a/../../b" becomes "../b" and is rejected. The stream is then written
     * into the output path and the file set to rw-rw-rw-.
     */
    public String writeDataFile(final InputStream is, final String filename) throws Exception {
        String sOutputPath = getOutputPath();
        if (sOutputPath == null) {
            return filename;
        }

        Path relative = Paths.get(filename).normalize();
        if (relative.getRoot() != null || relative.startsWith("..") || relative.toString().isEmpty()) {
            throw new IllegalArgumentException("Ungueltiger Dateiname: " + filename);
        }

        File fOut = new File(sOutputPath, filename);
        StreamHelper.transfer(is, new FileOutputStream(fOut), true);

        Set<PosixFilePermission> permissions = PosixFilePermissions.fromString("rw-rw-rw-");
        Files.setPosixFilePermissions(fOut.toPath(), permissions);

        return filename;
    }

}
