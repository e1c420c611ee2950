/*
 * Turns GDT text into a GDTFile. Each non-empty line is matched against a digit-prefixed pattern
 * and split into a known GDTFeld and its value, and the resulting rows are grouped into
 * GDTDatensatz records. A new record begins at every SATZART row. The record list is handed to
 * createNewGDTFile from GDTBase. getFileEncoding is a separate pre-pass that reads the same file
 * with the default charset to find a ZEICHENSATZ row, so a caller without an encoding can detect
 * it before parsing.
 */
package cylelor.logic.service.export.gdt;

import cylelor.context.RezourceLoader;
import cylelor.logic.service.cubeos.CubeOSConfigService;
import cylelor.utils.TextHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class GDTInput extends GDTBase {

    private Logger logger = LoggerFactory.getLogger(GDTInput.class);

    /**
     * Three leading digits are matched but not captured; group 1 is the four-digit field key and
     * group 2 the rest of the line. For "0123101Meier" the key is "3101" and the value "Meier".
     */
    private Pattern linePattern = Pattern.compile("[0-9]{3}([0-9]{4})(.*)");

    public GDTInput(final CubeOSConfigService cubeOSConfigService, final RezourceLoader rezLoader) {
        super(cubeOSConfigService, rezLoader);
    }

    /**
     * The stream is closed by try-with-resources once parsing ends, including when parsing throws.
     */
    public GDTFile parseGDTFile(final File source, final String charsetName) throws Exception {
        logger.info("Lese Datei: " + source.getName());
        try (FileInputStream fis = new FileInputStream(source)) {
            return parseGDTFile(fis, charsetName);
        }
    }

    public GDTFile parseGDTFile(final InputStream source, final String charsetName) throws Exception {
        return createNewGDTFile(parseRows(source, charsetName));
    }

    /**
     * Returns the charset name from the first ZEICHENSATZ row whose value getCharsetNameFromValue
     * accepts; a value it rejects is logged and the scan goes on. A file without such a row, or
     * any failure while opening or reading it, yields getDefaultCharset().
     */
    public String getFileEncoding(final File file) {
        try {
            try (Scanner scanner = new Scanner(file, getDefaultCharset())) {
                while (scanner.hasNextLine()) {
                    String sRow = scanner.nextLine();
                    if (TextHelper.isNotNullOrEmpty(sRow)) {
                        GDTDatensatz.GDTSingleDataRow row = parseSingleRow(sRow);
                        if (row != null && row.getFeld() == GDTFeld.ZEICHENSATZ) {
                            try {
                                return getCharsetNameFromValue(row.getValue());
                            } catch (Exception e) {
                                logger.error("GDTInput", e);
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            logger.error("GDTInput", t);
        }
        return getDefaultCharset();
    }

    /**
     * A null or empty charsetName falls back to the default charset. Lines that do not match,
     * carry an unknown field or have no value are dropped by parseSingleRow before grouping.
     */
    private List<GDTDatensatz> parseRows(final InputStream source, String charsetName) throws Exception {
        if (!TextHelper.isNotNullOrEmpty(charsetName)) {
            charsetName = getDefaultCharset();
        }
        List<GDTDatensatz> listDatensaetze = new ArrayList<>();

        try (Scanner scanner = new Scanner(source, charsetName)) {
            GDTDatensatz lastDatensatz = null;

            while (scanner.hasNextLine()) {
                String sRow = scanner.nextLine();
                if (TextHelper.isNotNullOrEmpty(sRow)) {
                    GDTDatensatz.GDTSingleDataRow row = parseSingleRow(sRow);
                    if (row != null) {

                        if (row.getFeld() == GDTFeld.SATZART) {
                            // An unrecognised Satzart code, for which fromString returns null, is
                            // treated as 6301, so its rows still get a record.
                            GDTSatzart satzart = GDTSatzart.fromString(row.getValue());
                            if (satzart == null) {
                                satzart = GDTSatzart.STAMMDATEN_UEBERMITTELN_6301;
                            }

                            // A record is only complete when the next SATZART row arrives; the
                            // last one is added after the loop.
                            if (lastDatensatz != null) {
                                listDatensaetze.add(lastDatensatz);
                            }

                            lastDatensatz = createGDTDatensatz(satzart);

                        } else {
                            // The thrown Error ends the whole parse, so nothing is returned for a
                            // file whose first usable row is not SATZART.
                            if (lastDatensatz == null) {
                                // first row must be the Satzart
                                throw new Error("GDT Datei startet nicht mit der Satzart");
                            } else {
                                lastDatensatz.addRow(row);
                            }
                        }
                    }
                }
            }

            if (lastDatensatz != null) {
                listDatensaetze.add(lastDatensatz);
            }
        }

        return listDatensaetze;
    }

    /**
     * Returns null, logging at debug level, when the line does not fully match the pattern, its
     * key maps to no GDTFeld, or the value is empty. A line of exactly seven digits therefore has
     * an empty value and is dropped.
     */
    private GDTDatensatz.GDTSingleDataRow parseSingleRow(String sRow) {
        logger.debug("Lese: " + sRow);
        GDTDatensatz.GDTSingleDataRow retVal = null;

        Matcher matcher = linePattern.matcher(sRow);
        if (matcher.matches() && matcher.groupCount() == 2) {
            GDTFeld feld = GDTFeld.getFromString(matcher.group(1));
            String sValue = matcher.group(2);

            logger.debug("Feld: " + matcher.group(1) + " -> " + (feld != null ? feld.toString() : "null") + " / Wert: " + sValue);

            if (feld == null || !TextHelper.isNotNullOrEmpty(sValue)) {
                logger.debug("Feld unbekannt oder ohne Wert - Zeile wird ignoriert");

            } else {
                retVal = new GDTDatensatz.GDTSingleDataRow(feld, sValue);
            }
        } else {
            logger.debug("Falsches Zeilenformat: " + sRow);
        }

        return retVal;
    }
}
