/*
 * Extends CallbackRequest with a list of name/file pairs for a multipart upload. getFiles returns
 * the stored list itself, cast from the wildcard type to a concrete element type.
 */
package app.api.core;

import java.io.File;
import java.util.List;

import app.api.params.Pair;

public final class MultipartRequest<T> extends CallbackRequest<T> {
    private List<? extends Pair<String, File>> files;

    public final List<Pair<String, File>> getFiles() {
        return (List<Pair<String, File>>) (List) files;
    }

    public final void setFiles(List<? extends Pair<String, File>> files) {
        this.files = files;
    }
}
