package de.ixlavan.sophia.model;

/** A presentation of an exhibit. */
public abstract class SACOPresentation extends SACOEntity {
}
