/*
 * Contract for a container that removes an object and releases a modal object.
 */
package com.soldatix.seven.engine;

public interface ObjectsHolder
{
    public void deleteObject(BaseObject obj);

    public void freeModalObject(ModalObject modalObject);
}
