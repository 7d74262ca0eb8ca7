/*
 * Turns one JSON object from the stream into a Photobooth entity and stores it through the DAO
 * session. parseTokens delegates to parsePhotobooth, which reads the whole value as a tree.
 * savePhotobooth converts that tree, replaces the pictures field with the tabPicture URLs joined
 * into one string, and then stores the entity. The write uses insertOrReplace when replaceExisting
 * is set and a plain insert otherwise.
 */
package com.alsadex.mappers.modules;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.dao.DaoSession;
import com.alsadex.lns.data.PhotoboothStore;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.sync.BaseMapper;
import com.alsadex.models.Photobooth;
import com.alsadex.utils.CollectionUtils;

import java.io.IOException;

public class PhotoboothMapper extends BaseMapper
{
    public static final String moduleType = PhotoboothStore.getKey();

    @Override
    public Object parseTokens(JsonParser jp) throws MapperException
    {
        return parsePhotobooth(jp);
    }

    public PhotoboothMapper(long event, DaoSession session, long moduleId, boolean replaceExisting)
    {
        super(event, session, moduleId, replaceExisting);
    }

    public Photobooth parsePhotobooth(JsonParser jp) throws MapperException
    {
        try
        {
            JsonNode rootNode = jp.readValueAsTree();
            // When the parser yields no tree there is nothing to convert, so no DAO call is made.
            if(rootNode != null) savePhotobooth(rootNode);
            return null;
        }
        catch(IOException e)
        {
            // Read errors and Jackson processing errors are wrapped with their original cause.
            throw new MapperException(e);
        }
    }

    private Photobooth savePhotobooth(JsonNode rootNode) throws IOException
    {
        Photobooth photobooth = objectMapper.treeToValue(rootNode, Photobooth.class);
        if(rootNode.hasNonNull("tabPicture"))
        {
            // The joined string overrides any pictures value the conversion set; without
            // tabPicture that value stays.
            photobooth.setPictures(collectPictureUrls(rootNode.get("tabPicture")));
        }

        if (replaceExisting)
        {
            session.getPhotoboothDao().insertOrReplace(photobooth);
        }
        else
        {
            session.getPhotoboothDao().insert(photobooth);
        }
        return photobooth;
    }

    // Joins the picture URLs with the record separator character
    private String collectPictureUrls(JsonNode picturesNode)
    {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        // Entries without a url are skipped and add no separator. For example,
        // [{"url":"a"},{},{"url":"b"}] gives a, U+001E, b, and an empty array gives an empty
        // string.
        for(JsonNode node : CollectionUtils.toIterable(picturesNode.elements()))
        {
            if(node.hasNonNull("url"))
            {
                if(!first)
                {
                    sb.append('\u001E');
                }
                else
                {
                    first = false;
                }
                sb.append(node.get("url").asText());
            }
        }
        return sb.toString();
    }


}
