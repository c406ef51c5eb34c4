package app.api.core;

import java.io.File;
import java.util.List;

public final class MultipartRequest<T> extends CallbackRequest<T> {
    private List<? extends ic.f_2<String, File>> files;

    public final List<ic.f_2<String, File>> getFiles() {
        // The cast changes only the static type. The stored list itself is returned, so changes
        // are shared.
        return (List<ic.f_2<String, File>>) (List) files;
    }

    public final void setFiles(List<? extends ic.f_2<String, File>> files) {
        this.files = files;
    }
}
