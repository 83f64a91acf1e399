package com.drabelix.dal.model.theme.styling;

/**
 * The only styling class here with a private constructor, which means instances come only from
 * Builder.create(). It also has public setters after construction, so unlike its siblings it is
 * mutable.
 */
public class StylingMvpd {
    
    /**
     * Builder pattern class
     */
    public static class Builder {
        
        private String code_background;
        private String providers_cell_border_color;
        private String signin_background;
        
        /**
         * Default constructor
         */
        public Builder() {}

        /**
         * Creates the StylingMvpd 
         */
        public StylingMvpd create() {
            return new StylingMvpd(this);
        }

        /**
         * Sets the code background.
         */
        public Builder setCodeBackground(String code_background) {
            this.code_background = code_background;
            return this;
        }

        /**
         * Sets the provider cell border color.
         */
        public Builder setProvidersCellBorderColor(String providers_cell_border_color) {
            this.providers_cell_border_color = providers_cell_border_color;
            return this;
        }

        /**
         * Sets the sign in background.
         */
        public Builder setSignInBackground(String signin_background) {
            this.signin_background = signin_background;
            return this;
        }
    }
    
    private String code_background;
    private String providers_cell_border_color;
    private String signin_background;
    
    
    /**
     * Private constructor, use via {@link com.drabelix.dal.model.theme.styling.StylingMvpd.Builder}.
     */
    private StylingMvpd(Builder builder) {
        this.providers_cell_border_color = builder.providers_cell_border_color;
        this.signin_background = builder.signin_background;
        this.code_background = builder.code_background;
    }

    /**
     * @return the code_background
     */
    public String getCode_background() {
        return this.code_background;
    }

    /**
     * @return the providers_cell_border_color
     */
    public String getProviders_cell_border_color() {
        return this.providers_cell_border_color;
    }

    /**
     * @return the signin_background
     */
    public String getSignin_background() {
        return this.signin_background;
    }

    /**
     * @param code_background the code_background to set
     */
    public void setCode_background(String code_background) {
        this.code_background = code_background;
    }

    /**
     * @param providers_cell_border_color the providers_cell_border_color to set
     */
    public void setProviders_cell_border_color(String providers_cell_border_color) {
        this.providers_cell_border_color = providers_cell_border_color;
    }

    /**
     * @param signin_background the signin_background to set
     */
    public void setSignin_background(String signin_background) {
        this.signin_background = signin_background;
    }
    
}
