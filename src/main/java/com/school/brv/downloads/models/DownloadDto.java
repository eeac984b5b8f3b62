/*
 * Six strings set once in the constructor and only read back through getters, whose names keep the
 * fields' underscores.
 */
package com.school.brv.downloads.models;

/**
 * One downloadable item: a file, or a video with its thumbnail.
 */
public class DownloadDto {

    String title, type, thumb_path, thumb_name, video_url, file;

    /**
     * All parameters are Strings matched by position, so callers must keep the order title, type,
     * thumb_path, thumb_name, video_url, file.
     */
    public DownloadDto(String title, String type, String thumb_path, String thumb_name, String video_url, String file) {
        this.title = title;
        this.type = type;
        this.thumb_path = thumb_path;
        this.thumb_name = thumb_name;
        this.video_url = video_url;
        this.file = file;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getThumb_path() {
        return thumb_path;
    }

    public String getThumb_name() {
        return thumb_name;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getFile() {
        return file;
    }
}
