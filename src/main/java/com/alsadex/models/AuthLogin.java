package com.alsadex.models;

/**
 * Login settings entity. The constructors only pass their arguments to the base class.
 */
public class AuthLogin extends AuthLoginBase
{
    /**
     * Standard constructor, but you should normally use a dao session to create a new entity
     */
    public AuthLogin()
    {
    }

    /**
     * Standard constructor, but you should normally use a dao session to create a new entity
     */
    public AuthLogin(Long id)
    {
        super(id);
    }

    /**
     * The arguments must stay in the base constructor's order. obligatoire and obligation are two
     * separate fields.
     */
    public AuthLogin(Long id, Long idEvent, String titre, String description, String compte, String nbCompte, String champNom, String champPrenom, Boolean obligatoire, Boolean activated, String typeLogin, Boolean obligation, String typeCompte)
    {
        super(id, idEvent, titre, description, compte, nbCompte, champNom, champPrenom, obligatoire, activated, typeLogin, obligation, typeCompte);
    }
}
