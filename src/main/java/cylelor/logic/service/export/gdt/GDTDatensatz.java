/*
 * Builds one GDT record and writes it as text lines. Each line is a three-digit line length, the
 * field number, the value and CRLF. Values are kept per field, and sub-field rows are kept
 * separately, keyed by their parent's value. writeDatensatz first writes four header lines,
 * including a total length computed over all lines, and then the data rows in the subclass's
 * getFeldOrder sequence. Subclasses supply that order and the isValid rule.
 */
package cylelor.logic.service.export.gdt;

import cylelor.model.common.Gender;
import cylelor.utils.TextHelper;

import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.util.Pair;

public abstract class GDTDatensatz {

	/**
	 * Line lengths are written as three digits, so 999 is the largest value that fits.
	 */
	private static final int MAX_ROW_LENGTH = 999;

	private static final int FELD_ROWLENGTH_LENGTH = 3;

	/**
	 * Width of the total-length value: 5 digits for version 2.1, 7 for any other version.
	 */
	private static final int FELD_DATASETLENGTH_LENGTH_v2 = 5;

	private static final int FELD_DATASETLENGTH_LENGTH_v3 = 7;
	
	/**
	 * One field line. Its value is never null or empty, because both the constructor and
	 * updateValue throw an Error in that case.
	 */
	public static class GDTSingleDataRow {

		private final GDTFeld feld;

		private String value;

		public GDTSingleDataRow(GDTFeld feld, String value) {
			this.feld = feld;
			if (TextHelper.isNotNullOrEmpty(value)) {
				this.value = value;
			} else {
				throw new Error("Datensatz enthält keinen Wert!");
			}
		}

		public GDTFeld getFeld() {
			return feld;
		}

		public String getValue() {
			return value;
		}

		public void updateValue(String value) {
			if (TextHelper.isNotNullOrEmpty(value)) {
				this.value = value;
			} else {
				throw new Error("Datensatz enthält keinen Wert!");
			}
		}

		/**
		 * For example, a four-character field number with value "Muster" gives length 3+4+6+2=15,
		 * written as "015", then the field number, then "Muster" and CRLF.
		 */
		public void writeLine(StringWriter sw) {
			String sLength = String.valueOf(getLineLength());
			sw.write(StringUtils.leftPad(sLength, FELD_ROWLENGTH_LENGTH, '0'));
			sw.write(getFeldNummer());
			sw.write(getValue());
			sw.write("\r\n");
		}

		protected int getLineLength() {
			// The 2 counts the CRLF. Counting chars matches counting bytes because each allowed
			// charset uses one byte per character.
			int length = FELD_ROWLENGTH_LENGTH + getFeldNummer().length() + getValue().length() + 2; 
			if (length > MAX_ROW_LENGTH) {
				throw new Error("Dataset too long");
			}
			return length;
		}

		private String getFeldNummer() {
			return feld.getFeldnummer();
		}
	}

	private final GDTSatzart satzart;

	/**
	 * Private and never reassigned, so every record is written as version 2.1 with a five-digit
	 * total length.
	 */
	private GDTVersion version = GDTVersion.VERSION_2_1;

	/**
	 * Holds the numeric code, not the charset name; the constructor stores "3" for ISO-8859-1.
	 */
	private String encoding;

	/**
	 * A single-valued field keeps at most one row here, while a repeatable (mehrfach) field keeps
	 * one row per value set.
	 */
	private Map<GDTFeld, List<GDTSingleDataRow>> mapDataRows = new HashMap<>();
	
	/**
	 * Keyed by the parent row's value string, so two parent rows with the same value share one set
	 * of sub-field rows.
	 */
	private Map<String, Map<GDTFeld, List<GDTSingleDataRow>>> mapSubDataRows = new HashMap<>();

	private SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");

	private SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");

	public GDTDatensatz(GDTSatzart satzart) {
		this.satzart = satzart;
		try {
			// ISO-8859-1 is in the allowed list, so this cannot fail. The checked exception is
			// rethrown as an Error only to satisfy the compiler.
			setEncoding("ISO-8859-1");
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	public GDTSatzart getSatzart() {
		return satzart;
	}

	/*************************************
	 * ABSTRACT METHODEN
	 *************************************/

	public abstract boolean isValid();
	
	protected abstract GDTFeld[] getFeldOrder();
	
	/*************************************
	 * PUBLIC METHODEN
	 *************************************/
	
	public void setEncoding(String charset) throws Exception {
		encoding = GDTBase.getValueFromCharsetName(charset);
	}

	public String getEncodingValue() {
		return encoding;
	}

	/**
	 * Rows of a repeatable field are joined with "\n" in insertion order. Returns null when the
	 * field has no rows.
	 */
	public String getFeldValue(GDTFeld feld) {
		if (feld.isMehrfach()) {
			List<GDTSingleDataRow> list = getDataRowsByFeld(feld);
			if (list != null && !list.isEmpty()) {
				StringBuilder sb = new StringBuilder();
				for (GDTSingleDataRow row : list) {
					if (sb.length() > 0) {
						sb.append("\n");
					}
					sb.append(row.getValue());
				}
				return sb.toString();
			}
		} else {
			GDTSingleDataRow row = getDataRowByFeld(feld);
			if (row != null) {
				return row.getValue();
			}
		}
		return null;
	}

	/**
	 * A null or empty value is silently ignored, so it never clears an existing value; use
	 * removeFeld for that.
	 */
	public void setFeldValue(GDTFeld feld, String value) {
		if (feld.hasSubFelder()) {
			throw new Error("Feld hat Subfelder - bitte setFeldValueWithSubFeldern benutzten!");
		}
		if (TextHelper.isNotNullOrEmpty(value)) {
			doSetFeldValue(feld, value, mapDataRows);
		}
	}
	
	@SafeVarargs
	public final void setFeldValueWithSubFeldern(GDTFeld feld, String value, Pair<GDTFeld, String>... subFelder) {
		if (TextHelper.isNotNullOrEmpty(value)) {
			doSetFeldValue(feld, value, mapDataRows);
			Map<GDTFeld, List<GDTSingleDataRow>> subDataRows = mapSubDataRows.get(value);
			if (subDataRows == null) {
				subDataRows = new HashMap<>();
				mapSubDataRows.put(value, subDataRows);
			}
			for (Pair<GDTFeld, String> subFeldPair : subFelder) {
				GDTFeld subFeld = subFeldPair.getFirst();
				String subFeldValue = subFeldPair.getSecond();
				doSetFeldValue(subFeld, subFeldValue, subDataRows);
			}
		}
	}

	/**
	 * Only the parent rows are removed. Sub-field rows stay in mapSubDataRows but are no longer
	 * written, since getDataRows reaches them only through parent rows.
	 */
	public void removeFeld(GDTFeld feld) {
		mapDataRows.remove(feld);
	}

	/**
	 * Routed through setFeldValue, so an existing single-field value is overwritten and a field
	 * with sub-fields throws.
	 */
	public void addRow(GDTSingleDataRow row) {
		setFeldValue(row.getFeld(), row.getValue());
	}

	public Date getFeldValueAsDate(GDTFeld feld) {
		String sValue = getFeldValue(feld);
		if (TextHelper.isNotNullOrEmpty(sValue)) {
			try {
				// An unparseable value gives null instead of an exception.
				return dateFormat.parse(sValue);
			} catch (ParseException e) {
			}
		}
		return null;
	}

	public void setFeldValueAsDate(GDTFeld feld, Date date) {
		if (date != null) {
			setFeldValue(feld, dateFormat.format(date));
		}
	}

	public Date getFeldValueAsTime(GDTFeld feld) {
		String sValue = getFeldValue(feld);
		if (TextHelper.isNotNullOrEmpty(sValue)) {
			try {
				return timeFormat.parse(sValue);
			} catch (ParseException e) {

			}
		}
		return null;
	}

	public void setFeldValueAsTime(GDTFeld feld, Date date) {
		if (date != null) {
			setFeldValue(feld, timeFormat.format(date));
		}
	}

	/**
	 * Returns the first stored row, or null if the field was never set.
	 */
	public GDTSingleDataRow getDataRowByFeld(GDTFeld feld) {
		if (feld.isMehrfach()) {
			throw new Error("Feld kann mehrfach vorhanden sein - bitte getDataRowsByFeld benutzten!");
		}
		List<GDTSingleDataRow> listRows = mapDataRows.get(feld);
		return listRows != null && !listRows.isEmpty() ? listRows.get(0) : null;
	}
	
	/**
	 * Returns the live list, or null when the field has no rows, so callers must check for null.
	 */
	public List<GDTSingleDataRow> getDataRowsByFeld(GDTFeld feld) {
		return mapDataRows.get(feld);
	}

	/**
	 * Only fields listed in getFeldOrder are returned, so a field that is set but not listed is
	 * never written. Each parent row is followed by its sub-field rows, in getSubFelder order.
	 */
	public List<GDTSingleDataRow> getDataRows() {
		List<GDTSingleDataRow> listRows = new ArrayList<>();
		for (GDTFeld feld : getFeldOrder()) {
			List<GDTSingleDataRow> list = mapDataRows.get(feld);
			if (list != null) {
				if (feld.hasSubFelder()) {
					for (GDTSingleDataRow row : list) {
						listRows.add(row);
						String rowValue = row.getValue();
						if (TextHelper.isNotNullOrEmpty(rowValue)) {
							Map<GDTFeld, List<GDTSingleDataRow>> mapSubValues = mapSubDataRows.get(rowValue);
							if (mapSubValues != null) {
								for (GDTFeld subFeld : feld.getSubFelder()) {
									List<GDTSingleDataRow> subRows = mapSubValues.get(subFeld);
									if (subRows != null) {
										listRows.addAll(subRows);
									}
								}
							}
						}
					}
				} else {
					listRows.addAll(list);
				}
			}
		}
		return listRows;
	}
	
	public void writeDatensatz(StringWriter sw) {
		writeDatensatzHeader(sw);
		for (GDTSingleDataRow dataRow : getDataRows()) {
			// The header fields are skipped here because writeDatensatzHeader has already written
			// them with computed values.
			switch (dataRow.getFeld()) {
			case SATZART:
			case GDT_VERSION:
			case DATEILAENGE:
			case ZEICHENSATZ:
				continue;
			default:
				dataRow.writeLine(sw);
				continue;
			}
		}
	}

	public String getPatientenNummer() {
		return getFeldValue(GDTFeld.PATIENT_NUMMER);
	}
	
	public void setPatientenNummer(String nummer) {
		setFeldValue(GDTFeld.PATIENT_NUMMER, nummer);
	}

	public String getPatientenName() {
		return getFeldValue(GDTFeld.PATIENT_NAME);
	}
	
	public void setPatientenName(String name) {
		setFeldValue(GDTFeld.PATIENT_NAME, name);
	}

	public String getPatientenVorname() {
		return getFeldValue(GDTFeld.PATIENT_VORNAME);
	}
	
	public void setPatientenVorname(String name) {
		setFeldValue(GDTFeld.PATIENT_VORNAME, name);
	}

	public String getPatientenTitel() {
		return getFeldValue(GDTFeld.PATIENT_TITEL);
	}
	
	public void setPatientenTitel(String titel) {
		setFeldValue(GDTFeld.PATIENT_TITEL, titel);
	}

	public String getPatientenPlzUndWohnort() {
		return getFeldValue(GDTFeld.PATIENT_WOHNORT);
	}
	
	/**
	 * For example "12345" and "Stadt" give "12345 Stadt", and only a postcode gives "12345 ". Two
	 * empty inputs leave just " " (length 1), so nothing is stored.
	 */
	public void setPatientenPlzUndWohnort(String plz, String ort) {
		StringBuilder sb = new StringBuilder();
		if(TextHelper.isNotNullOrEmpty(plz)) {
			sb.append(plz);
		}
		sb.append(" ");
		if(TextHelper.isNotNullOrEmpty(ort)) {
			sb.append(ort);
		}
		if(sb.length() > 1) {
			setFeldValue(GDTFeld.PATIENT_WOHNORT, sb.toString());
		}
	}
	
	public String getPatientenPlz() {
		String s = getPatientenPlzUndWohnort();
		if (TextHelper.isNotNullOrEmpty(s)) {
			// Cuts from the first whitespace run to the end, so "12345 Stadt" gives "12345".
			return s.replaceAll("\\s+.*", "");
		}
		return null;
	}

	public String getPatientenWohnort() {
		String s = getPatientenPlzUndWohnort();
		if (TextHelper.isNotNullOrEmpty(s)) {
			// Drops everything up to and including the first whitespace run, so "12345 Stadt"
			// gives "Stadt" and "12345 " gives "". With no whitespace, the whole string is
			// returned.
			return s.replaceFirst(".*?\\s+", "");
		}
		return null;
	}

	public String getPatientenStrasse() {
		return getFeldValue(GDTFeld.PATIENT_STRASSE);
	}
	
	public void setPatientenStrasse(String strasse) {
		setFeldValue(GDTFeld.PATIENT_STRASSE, strasse);
	}

	public Gender getPatientenGeschlecht() {
		String sGeschlecht = TextHelper.checkNullEmptyString(getFeldValue(GDTFeld.PATIENT_GESCHLECHT));
		// The value is trimmed first. "1" means male, "2" means female, and anything else,
		// including no value, means UNKNOWN.
		switch (sGeschlecht.trim()) {
		case "1":
			return Gender.MALE;
		case "2":
			return Gender.FEMALE;
		default:
			break;
		}
		return Gender.UNKNOWN;
	}
	
	public void setPatientenGeschlecht(Gender gender) {
		// UNKNOWN writes nothing, so any earlier value stays in place. A null gender throws
		// NullPointerException at the switch.
		switch (gender) {
		case MALE:
			setFeldValue(GDTFeld.PATIENT_GESCHLECHT, "1");
			break;
		case FEMALE:
			setFeldValue(GDTFeld.PATIENT_GESCHLECHT, "2");
			break;
		default:
			break;
		}
	}

	public Date getPatientenGeburtstag() {
		return getFeldValueAsDate(GDTFeld.PATIENT_GEBDATUM);
	}
	
	public void setPatientenGeburtstag(Date date) {
		setFeldValueAsDate(GDTFeld.PATIENT_GEBDATUM, date);
	}

	/*************************************
	 * PRIVATE METHODEN
	 *************************************/
	
	private void writeDatensatzHeader(StringWriter sw) {
		GDTSingleDataRow dsSatzart = new GDTSingleDataRow(GDTFeld.SATZART, satzart.getKennung());
		GDTSingleDataRow dsVersion = new GDTSingleDataRow(GDTFeld.GDT_VERSION, version.getKennung());
		GDTSingleDataRow dsEncoding = new GDTSingleDataRow(GDTFeld.ZEICHENSATZ, encoding);
		
		// The length row starts as all zeros at its final width, so its own line length is already
		// correct before the total is known.
		GDTSingleDataRow dsLength = new GDTSingleDataRow(GDTFeld.DATEILAENGE, StringUtils.leftPad("",
						version == GDTVersion.VERSION_2_1 ? FELD_DATASETLENGTH_LENGTH_v2 : FELD_DATASETLENGTH_LENGTH_v3, '0'));
		
		// The total covers the four header lines plus every row from getDataRows. For example, a
		// total of 312 is written as "00312" in version 2.1.
		int nLength = dsSatzart.getLineLength() +
					  dsVersion.getLineLength() +
					  dsEncoding.getLineLength() +
					  dsLength.getLineLength();
		for (GDTSingleDataRow dataRow : getDataRows()) {
			nLength += dataRow.getLineLength();
		}
		dsLength.updateValue(StringUtils.leftPad(String.valueOf(nLength),
				version == GDTVersion.VERSION_2_1 ? FELD_DATASETLENGTH_LENGTH_v2 : FELD_DATASETLENGTH_LENGTH_v3, '0'));
		
		// Written order is type, total length, charset, then version.
		dsSatzart.writeLine(sw);
		dsLength.writeLine(sw);
		dsEncoding.writeLine(sw);
		dsVersion.writeLine(sw);
	}
	
	/**
	 * For a repeatable field a new row is appended. For a single field the first row is updated in
	 * place, or created if none exists yet.
	 */
	private void doSetFeldValue(GDTFeld feld, String value, Map<GDTFeld, List<GDTSingleDataRow>> map) {
		List<GDTSingleDataRow> list = map.get(feld);
		if (list == null) {
			list = new ArrayList<>();
			map.put(feld, list);
		}
		if (feld.isMehrfach()) {
			list.add(new GDTSingleDataRow(feld, value));
		} else {
			if (list.isEmpty()) {
				list.add(new GDTSingleDataRow(feld, value));
			} else {
				list.get(0).updateValue(value);
			}
		}
	}
}
