package cylelor.utils.zip;

import cylelor.utils.StreamHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.springframework.stereotype.Component;

@Component
public class ZIPHelper {

	/**
	 * Adds files to a ZIP file using DEFLATE compression
	 * 
	 * @param fZip {@link File} reference where the ZIP file should be stored.
	 * @param fSources {@link File}s which should be added to the ZIP 
	 * 
	 */
	public void createZip(File fZip, File... fSources) throws Exception {
		// No sources means no ZIP file is created at all.
		if (fSources == null || fSources.length <= 0) return;
		createZip(fZip, Arrays.asList(fSources));
	}
	
	/**
	 * Adds a file list to a ZIP file using DEFLATE compression
	 * 
	 * @param fZip {@link File} reference where the ZIP file should be stored.
	 * @param lstSources {@link List} of {@link File} which should be added to the ZIP 
	 * 
	 */
	public void createZip(File fZip, List<File> lstSources) throws Exception {
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(fZip))) {
			zos.setLevel(Deflater.BEST_COMPRESSION);
			for (File f : lstSources) {
				if (!f.exists()) continue;
				// Names are relative to each source's parent, so a directory keeps its own name as
				// prefix. Missing sources are skipped.
				zipFile(f,zos,f.getParentFile().getAbsolutePath());
			}
		}
	}

	
	/**
	 * Recursively adds a file / directory content to a ZIP file.
	 * 
	 * @param fSource file or directory references which should be added to the ZIP. In case of a directory the content is added recursively.
	 * @param zos the {@link ZipOutputStream} the source should be written to.
	 * @param sRelativePath the base path; entry names in the ZIP are taken relative to it.
	 * 
	 */
	private void zipFile(File fSource, ZipOutputStream zos, String sRelativePath) throws Exception {
		if (fSource.isDirectory()) {
			String sEntryName = sRelativePath==null || fSource.getAbsolutePath().equals(sRelativePath) 
					? fSource.getName() 
					: fSource.getAbsolutePath().substring(sRelativePath.length()+1).replace('\\', '/');
			// The trailing slash marks the entry as a directory.
			if (!sEntryName.endsWith("/")) sEntryName = sEntryName + "/";
			{
				ZipEntry ze = new ZipEntry(sEntryName); 
				zos.putNextEntry(ze);
				zos.closeEntry();
			}
			// listFiles returns null on an I/O error, and then only the directory entry is
			// written.
			File[] lstFiles = fSource.listFiles();
			if (lstFiles!=null) {
				for (File file : lstFiles) {
					if (file.isDirectory()) {
						// The same base is passed down so nested names keep the full path from it.
						zipFile(file,zos,sRelativePath);
					} else {
						addZipEntry(file, zos, sRelativePath);
					}
				}
				
			}
		} else {
			// A top-level source file is stored by its bare name.
			addZipEntry(fSource, zos,  null);
		}
	}
	
	private void addZipEntry(File file, ZipOutputStream zos, String sRelativePath) throws IOException {
		String sEntryName = sRelativePath==null ? file.getName() : file.getAbsolutePath().substring(sRelativePath.length()+1).replace('\\', '/');
		ZipEntry ze = new ZipEntry(sEntryName);
		// lastModified returns 0 when unknown, and then the entry keeps its default time.
		if (file.lastModified()>0) ze.setTime(file.lastModified());
		zos.putNextEntry(ze);
		StreamHelper.transfer(new FileInputStream(file), zos);
		zos.closeEntry();
	}
}
