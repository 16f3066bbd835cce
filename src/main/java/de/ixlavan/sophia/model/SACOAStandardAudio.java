package de.ixlavan.sophia.model;

/** An audio file of the document. */
public class SACOAStandardAudio extends SACOAsset {
}
