/*
 * Holds one in-house ad record as Firestore maps it into public fields. AdView shows its name and
 * loads its icon by storage path, and GalleryThum carries it as a home-screen or gallery tile.
 */
package com.ad.manager.model.bean;

/**
 * One in-house ad: an app of the maker, its store package, name, description and the path of its
 * icon in Firebase Storage. Read from Firestore
 * (no-argument constructor, public fields).
 */
public class Ad {
    public String packageName;
    public String name;
    public String desc;
    public String icon;

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }
}
