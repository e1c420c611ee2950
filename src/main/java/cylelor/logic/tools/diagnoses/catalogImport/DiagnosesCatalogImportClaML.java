/*
 * Imports a ClaML classification into the diagnosis tables beneath a given root group. The stream
 * is unmarshalled, the title details go into the root group's description, and the classes are
 * sorted by kind into chapters, blocks and categories. These are imported in that order because
 * each level finds its parent through mapCodeGroup, an instance map from class code to the group
 * saved for it. Categories with subclasses become groups, while leaf categories become Diagnosis
 * rows. Rows are first looked up by parent and code range or code and, when found, updated instead
 * of created. Prototype scope gives each import its own map and parsed catalog.
 */
package cylelor.logic.tools.diagnoses.catalogImport;

import cylelor.logic.tools.IntelliUnmarshaller;
import cylelor.model.diagnoses.Diagnosis;
import cylelor.model.diagnoses.DiagnosisGroup;
import cylelor.repository.diagnoses.DiagnosisGroupRepository;
import cylelor.repository.diagnoses.DiagnosisRepository;
import cylelor.utils.TextHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import who.claml.ClaML;
import who.claml.Label;
import who.claml.Meta;
import who.claml.Rubric;
import who.claml.RubricKind;
import who.claml.SubClass;
import who.claml.SuperClass;
import who.claml.Title;

@Component
@Scope("prototype")
public class DiagnosesCatalogImportClaML extends DiagnosesCatalogImportBase {

	private ClaML claML;
	private IntelliUnmarshaller<ClaML> clamlUnmarshaller;

	private static class DtdEntityResolver implements EntityResolver{
		public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException{
			return new InputSource(getClass().getResourceAsStream("/ClaML.dtd"));
		}
	}

	public DiagnosesCatalogImportClaML(DiagnosisGroupRepository diagnosisGroupRepository, 
			DiagnosisRepository diagnosisRepository, IntelliUnmarshaller<ClaML> clamlUnmarshaller) throws Exception {
		super(diagnosisGroupRepository, diagnosisRepository);
		this.clamlUnmarshaller = clamlUnmarshaller;
	}

	@Override
	protected void doImportCatalog(InputStream catalog, DiagnosisGroup rootGroup) throws Exception {

		// Kept in a field because importChapter reads the catalog's metadata again.
		claML = clamlUnmarshaller.unmarshal(catalog);
		
		// Catalog Title
		Title titleTag = claML.getTitle();
		if (titleTag != null) {
			StringBuilder sb = new StringBuilder();
			logger.info("Catalog Title: " + titleTag.getName());
			sb.append(titleTag.getName());
			// Builds name, optional parenthesis and content; name N, version V, date D and content
			// C give "N(Version V - D)" then a newline and C, while only a date gives "N(D)".
			if (TextHelper.isNotNullOrEmpty(titleTag.getVersion())
					|| TextHelper.isNotNullOrEmpty(titleTag.getDate())) {
				sb.append("(");
				if (TextHelper.isNotNullOrEmpty(titleTag.getVersion())) {
					logger.info("Catalog version: " + titleTag.getVersion());
					sb.append("Version ").append(titleTag.getVersion());
				}
				if (TextHelper.isNotNullOrEmpty(titleTag.getDate())) {
					if (TextHelper.isNotNullOrEmpty(titleTag.getVersion())) {
						sb.append(" - ");
					}
					logger.info("Catalog date: " + titleTag.getDate());
					sb.append(titleTag.getDate());
				}
				sb.append(")");
			}
			if (TextHelper.isNotNullOrEmpty(titleTag.getContent())) {
				sb.append("\n");
				logger.info("Catalog title content: " + titleTag.getContent());
				sb.append(titleTag.getContent());
			}
			
			rootGroup.setDescription(sb.toString());
			// The root group is only updated when the catalog has a title.
			diagnosisGroupRepository.saveAndFlush(rootGroup);
		}

		// Read metadata
		StringBuilder sbMetaDataLogContent = new StringBuilder("Catalog Metadata:\n");
		for (Meta meta : claML.getMeta()) {
			sbMetaDataLogContent.append("\t").append(meta.getName())
				.append(": ").append(meta.getValue())
				.append("\n");
		}
		logger.info(sbMetaDataLogContent.toString());

		List<who.claml.Class> listChapters = new ArrayList<who.claml.Class>();
		List<who.claml.Class> listBlocks = new ArrayList<who.claml.Class>();
		// Categories with subclasses are imported first, so that their groups
		// exist before the categories that reference them as super-class
		List<who.claml.Class> listCategoriesWithSubclasses = new ArrayList<who.claml.Class>();
		List<who.claml.Class> listCategoriesWithoutSubclasses = new ArrayList<who.claml.Class>();

		for (who.claml.Class clamlClass : claML.getClazz()) {
			// A class without a kind yields an empty string, which falls to the default branch and
			// is only logged; lowercasing makes the kind match regardless of case.
			String classKind = getClassKind(clamlClass).toLowerCase();

			switch (classKind) {
			case "chapter":
				listChapters.add(clamlClass);
				break;
			case "block":
				listBlocks.add(clamlClass);
				break;
			case "category":
				// Whether a category has subclasses decides if it becomes a group or a leaf
				// diagnosis.
				if (clamlClass.getSubClass().isEmpty()) {
					listCategoriesWithoutSubclasses.add(clamlClass);
				} else {
					listCategoriesWithSubclasses.add(clamlClass);
				}
				break;
			default:
				logger.warn("Unknown classKind '" + classKind + "'");
			}
		}
		// Order matters: blocks look up chapters and categories look up blocks in mapCodeGroup, so
		// each level must be saved first.
		importChapter(rootGroup, listChapters);
		importBlocks(listBlocks);
		importCatagories(listCategoriesWithSubclasses, listCategoriesWithoutSubclasses);
	}

	/**
	 * Keyed by the class's full code as written in the catalog, e.g. a block "A00-A09" under that
	 * string, which is what child classes reference as their superclass code; a code not yet
	 * imported maps to nothing, leaving the child's parent null.
	 */
	private Map<String, DiagnosisGroup> mapCodeGroup = new HashMap<>();

	private void importChapter(DiagnosisGroup rootGroup, List<who.claml.Class> listChapters) {
		logger.info("Start import chapter");
		List<String> topLevelSort = null;
		for (Meta meta : claML.getMeta()) {
			switch (meta.getName()) {
			case "TopLevelSort":
				// TopLevelSort is a space-separated list of chapter codes; if several such entries
				// exist, the last one wins.
				topLevelSort = Arrays.asList(meta.getValue().trim().split(" "));
				break;
			}
		}

		int nCounter = 1;
		for (who.claml.Class clamlClass : listChapters) {
			logger.info("Chapter " + nCounter++ + "/" + listChapters.size());

			String chapterCode = clamlClass.getCode();
			String codeStart = null;
			String codeEnd = null;
			// Search for code-range
			for (SubClass subClass : clamlClass.getSubClass()) {
				String subCode = subClass.getCode();
				if (subCode.contains("-")) {
					String[] subCodes = subCode.split("-");
					if (codeStart == null || codeStart.compareToIgnoreCase(subCodes[0]) > 0) {
						codeStart = subCodes[0];
					}
					if (codeEnd == null || codeEnd.compareToIgnoreCase(subCodes[1]) < 0) {
						codeEnd = subCodes[1];
					}
				} else {
					// A single code without a dash counts as both a start and an end candidate.
					if (codeStart == null || codeStart.compareToIgnoreCase(subCode) > 0) {
						codeStart = subCode;
					}
					if (codeEnd == null || codeEnd.compareToIgnoreCase(subCode) < 0) {
						codeEnd = subCode;
					}
				}
			}
			
			// Existing chapters are matched by root and code range, so a rerun updates the same
			// row instead of adding another.
			DiagnosisGroup chapterNode = diagnosisGroupRepository.findOneByParentDiagnosisGroupAndCodeStartAndCodeEnd (rootGroup, codeStart, codeEnd);
			if (chapterNode == null){
				chapterNode = new DiagnosisGroup();
				chapterNode.setParentDiagnosisGroup(rootGroup);
				chapterNode.setCodeStart(codeStart);
				chapterNode.setCodeEnd(codeEnd);
			}
			if (topLevelSort != null) {
				// Get Sort from metadata
				chapterNode.setSorting(topLevelSort.indexOf(chapterCode));
			}
			
			chapterNode.setEditable(false);
			// Chapter names carry the chapter code as a prefix, unlike blocks and categories.
			chapterNode.setName(chapterCode + " " + getClassTitle(clamlClass)	);
			diagnosisGroupRepository.saveAndFlush(chapterNode);
			mapCodeGroup.put(chapterCode, chapterNode);
		}
		logger.info("Import chapter finished");
	}

	private void importBlocks(List<who.claml.Class> listBlocks) {
		logger.info("Start import blocks");
		int nCounter = 1;
		for (who.claml.Class clamlClass : listBlocks) {
			// Progress is logged on every fifth block and on the last one.
			if (nCounter % 5 == 0 || nCounter == listBlocks.size()) {
				logger.info("Block " + nCounter + "/" + listBlocks.size());
			}
			nCounter++;
			
			DiagnosisGroup parentGroup = null;
			// Only the first superclass is used; an unknown or empty code leaves the block without
			// a parent.
			if (clamlClass.getSuperClass().size() > 0) {
				SuperClass superClass = clamlClass.getSuperClass().get(0);
				if (TextHelper.isNotNullOrEmpty(superClass.getCode())) {
					parentGroup = mapCodeGroup.get(superClass.getCode());
				}
			}
			
			// Search for code-range
			String codeStart = null;
			String codeEnd = null;
			String blockCode = clamlClass.getCode();
			// A code like "A00-A09" is split into start and end; a code without a dash sets only
			// the start and leaves the end null for the lookup.
			if (blockCode.contains("-")) {
				String[] blockCodes = blockCode.split("-");
				codeStart = blockCodes[0];
				codeEnd = blockCodes[1];
			} else {
				codeStart = blockCode;
			}
			DiagnosisGroup blockNode = diagnosisGroupRepository.findOneByParentDiagnosisGroupAndCodeStartAndCodeEnd (parentGroup, codeStart, codeEnd);
			if (blockNode == null){
				blockNode = new DiagnosisGroup();
				blockNode.setCodeStart(codeStart);
				blockNode.setCodeEnd(codeEnd);
				blockNode.setParentDiagnosisGroup(parentGroup);
			}
			blockNode.setEditable(false);
			blockNode.setName(getClassTitle(clamlClass));
			diagnosisGroupRepository.saveAndFlush(blockNode);
			// Stored under the full code, not the split range, to match how children name their
			// superclass.
			mapCodeGroup.put(blockCode, blockNode);
		}
		logger.info("Import blocks finished");
	}

	private void importCatagories(List<who.claml.Class> listCategoriesWithSubclasses,
			List<who.claml.Class> listCategoriesWithoutSubclasses) {
		logger.info("Start import categories");
		int nCounter = 1;
		// Parents are resolved from the map as it stands, so a parent category listed later in the
		// catalog is not yet found for its child.
		for (who.claml.Class clamlClass : listCategoriesWithSubclasses) {
			if (nCounter % 5 == 0 || nCounter == listCategoriesWithSubclasses.size()) {
				logger.info("Categories with Subclasses "+ nCounter + "/" + listCategoriesWithSubclasses.size());
			}
			nCounter++;
			
			DiagnosisGroup parentGroup = null;
			if (clamlClass.getSuperClass().size() > 0) {
				SuperClass superClass = clamlClass.getSuperClass().get(0);
				if (TextHelper.isNotNullOrEmpty(superClass.getCode())) {
					parentGroup = mapCodeGroup.get(superClass.getCode());
				}
			}
			
			// Search for code-range
			String codeStart = null;
			String codeEnd = null;
			String categoryCode = clamlClass.getCode();
			if (categoryCode.contains("-")) {
				String[] categoryCodes = categoryCode.split("-");
				codeStart = categoryCodes[0];
				codeEnd = categoryCodes[1];
			} else {
				codeStart = categoryCode;
			}
			DiagnosisGroup categoryNode = diagnosisGroupRepository.findOneByParentDiagnosisGroupAndCodeStartAndCodeEnd (parentGroup, codeStart, codeEnd);
			if (categoryNode == null){
				categoryNode = new DiagnosisGroup();
				categoryNode.setCodeStart(codeStart);
				categoryNode.setCodeEnd(codeEnd);
				categoryNode.setParentDiagnosisGroup(parentGroup);
			}
			categoryNode.setEditable(false);
			categoryNode.setName(getClassTitle(clamlClass));
			diagnosisGroupRepository.saveAndFlush(categoryNode);
			// Registering each category lets later categories, including the leaves below, find it
			// as their parent.
			mapCodeGroup.put(categoryCode, categoryNode);
		}

		nCounter = 1;
		for (who.claml.Class clamlClass : listCategoriesWithoutSubclasses) {
			if (nCounter % 5 == 0 || nCounter == listCategoriesWithoutSubclasses.size()) {
				logger.info("Categories without Subclasses " + nCounter + "/"
						+ listCategoriesWithoutSubclasses.size());
			}
			nCounter++;
			
			DiagnosisGroup parentGroup = null;
			if (clamlClass.getSuperClass().size() > 0) {
				SuperClass superClass = clamlClass.getSuperClass().get(0);
				if (TextHelper.isNotNullOrEmpty(superClass.getCode())) {
					parentGroup = mapCodeGroup.get(superClass.getCode());
				}
			}
			
			String code = clamlClass.getCode();
			// Leaf diagnoses are matched by parent group and exact code, so reruns update the
			// short text of existing rows.
			Diagnosis diagnosisNode = diagnosisRepository.findOneByDiagnosisGroupAndCode(parentGroup, code);
			if (diagnosisNode == null){
				diagnosisNode = new Diagnosis();
				diagnosisNode.setCode(code);
				diagnosisNode.setDiagnosisGroup(parentGroup);
			}
			diagnosisNode.setEditable(false);
			diagnosisNode.setShortText(getClassTitle(clamlClass));
			diagnosisRepository.saveAndFlush(diagnosisNode);
		}
		logger.info("Import categories finished");
	}

	private String getClassKind(who.claml.Class clamlClass) {
		// An empty string stands for a class without a kind.
		return clamlClass.getKind() != null ? clamlClass.getKind().getName() : "";
	}

	private String getUsageKind(who.claml.Class clamlClass) {
		return clamlClass.getUsage() != null ? clamlClass.getUsage().getMark() : "";
	}

	/**
	 * Joins the text parts of every label in rubrics of kind preferred with single spaces,
	 * skipping non-text content, then appends the usage mark with no separator; label texts "Foo"
	 * and "bar" with usage mark "!" give "Foo bar!".
	 */
	private String getClassTitle(who.claml.Class clamlClass) {
		StringBuilder sbName = new StringBuilder();
		for (Rubric rubric : clamlClass.getRubric()) {
			RubricKind rubricKind = rubric.getKind();
			if (rubricKind != null && rubricKind.getName().equalsIgnoreCase("preferred")) {
				for (Label label : rubric.getLabel()) {
					for (Object content : label.getContent()) {
						if (content instanceof String) {
							if (sbName.length() > 0) {
								sbName.append(" ");
							}
							sbName.append((String) content);
						}
					}
				}
			}
		}
		sbName.append(getUsageKind(clamlClass));
		return sbName.toString();
	}
}
