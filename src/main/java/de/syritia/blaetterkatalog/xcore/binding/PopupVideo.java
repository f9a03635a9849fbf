/*
 * Pairs a popup video's id with its URI; both are set after creation or through the two-argument
 * constructor.
 */
package de.syritia.blaetterkatalog.xcore.binding;

public class PopupVideo {

  private String videoId;
  private String videoURI;
  
  private PopupVideo() {
  }

  public static PopupVideo create() {
    return new PopupVideo();
  }

  public String getVideoId() {
    return videoId;
  }

  public String getVideoURI() {
    return videoURI;
  }

  /**
   * Writes the same field as setVideoId; the two setters are interchangeable.
   */
  public void setId( final String id ) {
    videoId = id;
  }

  public void setVideoId( final String id ) {
    videoId = id;
  }

  public void setVideoUri( final String uri ) {
    videoURI = uri;
  }

  public PopupVideo(final String uri, final String id ) {
    setVideoUri( uri );
    setVideoId( id );
  }
}
