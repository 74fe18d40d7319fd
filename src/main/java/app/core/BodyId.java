package app.core;

/**
 * Body kinds; a level file's "id" property is the ordinal plus one, and bodies without one get DEFAULT.
 */
public enum BodyId {
	ID_MOB,
	ID_FEBIANA,
	ID_FLOWER,
	ID_SPECIAL_fLOWER,
	ID_WOODEN_BASE,
	ID_TUNNEL,
	ID_SPIDER,
	DEFAULT,
	ID_GROUND,
	ID_GRASS;
}
