/*
 * Describes text styling: a colour and three font face names, for the regular, semibold and light
 * weights. The Builder collects them through chained setters, and create passes it to the
 * constructor. The constructor gives the colour a "#000000" fallback when none was set and leaves
 * each face null if unset.
 */
package com.drabelix.dal.model.theme.styling;

public class StylingFont {
    
    public static class Builder {
        
        private String color;
        private String face, face_semibold;
        private String face_light;
        
        public StylingFont create() {
            return new StylingFont(this);
        }
        
        public Builder setColor(String color) {
            this.color = color;
            return this;
        }

        public Builder setFace(String face) {
            this.face = face;
            return this;
        }

        public Builder setFaceLight(String face_light) {
            this.face_light = face_light;
            return this;
        }

        public Builder setFaceSemibold(String face_semibold) {
            this.face_semibold = face_semibold;
            return this;
        }
        
    }
    
    private String color;
    private String face, face_semibold;
    private String face_light;
    
    public StylingFont(Builder builder) {
        // Only the colour gets a fallback, so a font built with no setters still returns a colour
        // but null faces.
        this.color = null != builder.color ? builder.color : "#000000";
        this.face = builder.face;
        this.face_semibold = builder.face_semibold;
        this.face_light = builder.face_light;
    }
    
    public String getColor() {
        return color;
    }
    
    public String getFace() {
        return face;
    }
    
    public String getFaceLight() {
        return face_light;
    }
    
    public String getFaceSemibold() {
        return face_semibold;
    }
    
}
