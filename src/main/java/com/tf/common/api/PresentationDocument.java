package com.tf.common.api;

public interface PresentationDocument extends Document {
    
    /**
     * Adds a new slide after currently selected slide
     * 
     * @param slide
     */
	public void addSlide(Table slide);	
    
	public Table getSlide();

    /**
     * Move slide.
     * 
     * @param slide slide to move
     * @param offset offset - if negative it moves forward otherwise moves backward
     */
	public void moveSlide(Table slide, int offset);

    /**
     * Removes slide
     * @param slide 
     * @param pageNo
     */
	public void removeSlide(Table slide, int pageNo);
	
	public Table getCurrentSlide();
    
    /**
     * getSlideAt and getSlideByNumber both take pageNo. This interface does not say whether
     * numbering starts at 0 or 1.
     */
    public Table getSlideAt(int pageNo);
	
	public Table getSlideByNumber(int pageNo);

	public int getSlideCount();
	
	public String getSlideTitle(int pageNo);
}
