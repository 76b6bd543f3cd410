package com.vallelia.jiocandidate.bean;

/**
 * One file added for upload: the name it is sent under, its local path, and whether it is sent.
 */
public class ImageFileDetails {

	private String imageName;
	private String imagePath;
	/**
	 * The only field that can change after construction; name and path stay as given.
	 */
	private boolean upload;

	public ImageFileDetails(String imageName, String imagePath, boolean upload) {
		this.imageName = imageName;
		this.imagePath = imagePath;
		this.upload = upload;
	}

	public String getImageName() {
		return imageName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public boolean isUpload() {
		return upload;
	}

	public void setUpload(boolean upload) {
		this.upload = upload;
	}

}
