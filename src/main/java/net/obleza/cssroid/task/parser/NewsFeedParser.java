/*
 * Walks an XML feed with an XmlPullParser and collects one ArticleContent for each "contents"
 * element. A start tag clears the held text and a text event stores it. An end tag named url,
 * category, time, image or title copies that text into the current article, and the end of
 * "contents" adds the article to the list. XML and I/O errors are thrown to the caller rather than
 * recorded.
 */
package net.obleza.cssroid.task.parser;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.dto.ArticleContent;
import net.obleza.cssroid.dto.ArticleContentList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import app.api.core.BaseTask;

public final class NewsFeedParser implements BaseTask.ResponseParser<ArticleContentList> {

    public static final Companion companion = new Companion();

    @Override
    public int getErrorCode() {
        // No error state is kept, so this is 0 even when parse throws.
        return 0;
    }

    public ArticleContentList parse(String responseString) throws IOException, XmlPullParserException {

        List<ArticleContent> xmlFeedList = new ArrayList<>();

        // XMLPullParserのインスタンスを取得
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();

        // 解析するXMLを設定
        parser.setInput(new StringReader(responseString));

        ArticleContent xmlFeed = null;
        // Holds the text of the latest TEXT event since the last opening tag, which is applied
        // to a field when the next closing tag is seen.
        String tagText = "";
        int eventType = parser.getEventType();

        while(eventType != XmlPullParser.END_DOCUMENT) {
            // Read before the switch; for text events the parser gives null here, which is why the
            // inner switch is guarded by a null check.
            String name = parser.getName();
            switch (eventType){
                case XmlPullParser.START_TAG:
                    tagText = "";
                    // 解析対象のTagを設定
                    if("contents".equals(parser.getName())){
                        // Each "contents" start tag begins a new object; the previous one is
                        // already in the list if its end tag was seen.
                        xmlFeed = new ArticleContent();
                    }
                    break;
                case XmlPullParser.TEXT:
                    tagText = parser.getText();
                    break;
                case XmlPullParser.END_TAG:
                    // 1つのTagを抜けたタイミングでfeedListに追加
                    if("contents".equals(name)){
                        if(xmlFeed != null) {
                            xmlFeedList.add(xmlFeed);
                        }
                    } else if(name != null) {
                        switch (name) {
                            case "url":
                                if(xmlFeed != null) xmlFeed.setUrl(tagText);
                                break;
                            case "category":
                                if(xmlFeed != null) xmlFeed.setCategory(tagText);
                                break;
                            case "time":
                                if(xmlFeed != null) xmlFeed.setUpdateDate(tagText);
                                break;
                            case "image":
                                if(xmlFeed != null) xmlFeed.setImageUrl(tagText);
                                break;
                            case "title":
                                if(xmlFeed != null) xmlFeed.setTitle(tagText);
                                break;
                        }
                    }
                    break;
                default:
            }
            eventType = parser.next();
        }
        return new ArticleContentList(xmlFeedList);
    }


    /**
     * Empty holder with a private constructor; the static companion field is its only instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
