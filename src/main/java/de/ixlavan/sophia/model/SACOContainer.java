package de.ixlavan.sophia.model;

/** A tour, or a container nested in one (its parent container is then set). */
public class SACOContainer extends SACOEntity {
}
