package de.ixlavan.sophia.model;

/** An image file of the document. */
public class SACOAStandardImage extends SACOAsset {
}
