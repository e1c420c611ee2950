/*
 * Deletes a CubeFile's disk file after the entity is removed, using a CubeFileService fetched from
 * the application context on the first callback.
 */
package cylelor.model.events;

import cylelor.ApplicationContextTool;
import cylelor.logic.service.image.CubeFileService;
import cylelor.model.image.CubeFile;

import javax.persistence.PostRemove;

public class CubeFileEntityListener {

  private CubeFileService cubeFileService;

  /**
   * Constructor.
   */
  public CubeFileEntityListener() {}

  @PostRemove
  public void postRemove( CubeFile cubeFile ) {

    try {
      if ( cubeFileService == null ) {
        this.cubeFileService =
            ApplicationContextTool.getApplicationContext().getBean(CubeFileService.class);
      }
      cubeFileService.deleteCubeFileFromDisk(cubeFile);
    } catch ( Exception e ) {
      // Any failure is rethrown as an Error, including a failed bean lookup or a failed disk
      // delete.
      throw new Error( e );
    }

  }

}
