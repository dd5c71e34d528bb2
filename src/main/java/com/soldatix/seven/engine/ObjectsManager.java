/*
 * Lets objects ask their manager to delete a BaseObject or free a ModalObject.
 */
package com.soldatix.seven.engine;

public interface ObjectsManager {

	public void deleteObject(BaseObject object);

	public void freeModalObject(ModalObject modalObject);

}
