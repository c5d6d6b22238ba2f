/*
 * Plain holder for one catalog entry, filled by the catalog parsers from tokenized strings.
 */
package com.bralalio.trumbone.ringtones.model;

public class Song {
	
	  private String id;
	  private String title;
	  private String fileName;
	  /**
	   * Only WebSongCatalog sets this, from the fourth token, and no getter exposes it.
	   */
	  private String thumbnail;
	  
	  public String getId() {
	    return id;
	  }
	  public void setId(String id) {
	    this.id = id;
	  }
	  public String getTitle() {
	    return title;
	  }
	  public void setTitle(String title) {
	    this.title = title;
	  }
	  public String getFileName() {
	    return fileName;
	  }
	  public void setFileName(String fileName) {
	    this.fileName = fileName;
	  }
	  public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
