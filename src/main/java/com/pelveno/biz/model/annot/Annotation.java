/*
 * Holds one annotation's shape, style and placement as mutable properties whose getters and
 * setters store values unchanged. Almost every numeric field is a wrapper type (Integer, Long,
 * Float), so null can mark a property that was never set; annotationId is the one primitive and
 * reads 0 until set. The fields carry no access modifier, so other classes in the same package can
 * read and write them directly, bypassing the setters.
 */
package com.pelveno.biz.model.annot;

import java.util.ArrayList;

public class Annotation {

    /**
     * The only primitive field in the class, so it cannot be null, and a missing id looks the same
     * as an id of 0.
     */
    long annotationId;

    String className;

    String fill;

    String fontFamily;

    /**
     * Wrapper type, so getFontSize can return null; unboxing it into an int without a check throws
     * NullPointerException.
     */
    Integer fontSize;

    Integer height;

    /**
     * Kept as a String beside the Integer height, and widthCode likewise beside width. Each pair
     * is stored independently, so setting one never updates the other.
     */
    String heightCode;

    String lineCap;

    String lineJoin;

    Long logicFileId;

    /**
     * Float wrapper, so null is possible. No range is enforced, so any float, including a negative
     * value or NaN, is stored as given.
     */
    Float opacity;

    Integer pageNum;

    Integer pointerLength;

    Integer pointerWidth;

    /**
     * Declared as the concrete ArrayList type and never initialised, so getPoints returns null
     * until setPoints is called. The getter hands back the stored list itself, so changes made
     * through it alter this annotation.
     */
    ArrayList<Integer> points;

    Integer radiusX;

    Integer radiusY;

    String stroke;

    Integer strokeWidth;

    String text;

    Long userId;

    /**
     * Integer wrapper stored as given; nothing here increments it or compares versions.
     */
    Integer versionNo;

    Integer width;

    String widthCode;

    /**
     * Float wrapper coordinates, with y below; nothing here rounds or bounds them.
     */
    Float x;

    Float y;

    public long getAnnotationId() {
        return annotationId;
    }

    public String getClassName() {
        return className;
    }

    public String getFill() {
        return fill;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public Integer getFontSize() {
        return fontSize;
    }

    public Integer getHeight() {
        return height;
    }

    public String getHeightCode() {
        return heightCode;
    }

    public String getLineCap() {
        return lineCap;
    }

    public String getLineJoin() {
        return lineJoin;
    }

    public Long getLogicFileId() {
        return logicFileId;
    }

    public Float getOpacity() {
        return opacity;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getPointerLength() {
        return pointerLength;
    }

    public Integer getPointerWidth() {
        return pointerWidth;
    }

    public ArrayList<Integer> getPoints() {
        return points;
    }

    public Integer getRadiusX() {
        return radiusX;
    }

    public Integer getRadiusY() {
        return radiusY;
    }

    public String getStroke() {
        return stroke;
    }

    public Integer getStrokeWidth() {
        return strokeWidth;
    }

    public String getText() {
        return text;
    }

    public Long getUserId() {
        return userId;
    }

    public Integer getVersionNo() {
        return versionNo;
    }

    public Integer getWidth() {
        return width;
    }

    public String getWidthCode() {
        return widthCode;
    }

    public Float getX() {
        return x;
    }

    public Float getY() {
        return y;
    }

    public void setAnnotationId(long annotationId) {
        this.annotationId = annotationId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setFill(String fill) {
        this.fill = fill;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setHeightCode(String heightCode) {
        this.heightCode = heightCode;
    }

    public void setLineCap(String lineCap) {
        this.lineCap = lineCap;
    }

    public void setLineJoin(String lineJoin) {
        this.lineJoin = lineJoin;
    }

    public void setLogicFileId(Long logicFileId) {
        this.logicFileId = logicFileId;
    }

    public void setOpacity(Float opacity) {
        this.opacity = opacity;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPointerLength(Integer pointerLength) {
        this.pointerLength = pointerLength;
    }

    public void setPointerWidth(Integer pointerWidth) {
        this.pointerWidth = pointerWidth;
    }

    public void setPoints(ArrayList<Integer> points) {
        this.points = points;
    }

    public void setRadiusX(Integer radiusX) {
        this.radiusX = radiusX;
    }

    public void setRadiusY(Integer radiusY) {
        this.radiusY = radiusY;
    }

    public void setStroke(String stroke) {
        this.stroke = stroke;
    }

    public void setStrokeWidth(Integer strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setVersionNo(Integer versionNo) {
        this.versionNo = versionNo;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public void setWidthCode(String widthCode) {
        this.widthCode = widthCode;
    }

    public void setX(Float x) {
        this.x = x;
    }

    public void setY(Float y) {
        this.y = y;
    }

}
