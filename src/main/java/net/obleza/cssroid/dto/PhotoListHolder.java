/*
 * Lets any type that carries photos return them as a PhotoDto list.
 */
package net.obleza.cssroid.dto;

import java.util.List;

public interface PhotoListHolder {
    List<PhotoDto> getPhotoList();
}
