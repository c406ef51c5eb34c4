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

/**
 * Builds an article list from an XML feed; parse errors are thrown to the caller, so getErrorCode
 * always reports 0.
 */
public final class NewsFeedParser implements BaseTask.ResponseParser<ArticleContentList> {

    public static final Companion companion = new Companion();

    @Override
    public int getErrorCode() {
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
        String outerTagName = "";
        int eventType = parser.getEventType();

        while(eventType != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            switch (eventType){
                case XmlPullParser.START_TAG:
                    outerTagName = "";
                    // 解析対象のTagを設定
                    if("contents".equals(parser.getName())){
                        xmlFeed = new ArticleContent();
                    }
                    break;
                case XmlPullParser.TEXT:
                    // Whitespace between tags is also a TEXT event and overwrites this value.
                    outerTagName = parser.getText();
                    break;
                case XmlPullParser.END_TAG:
                    // 1つのTagを抜けたタイミングでfeedListに追加
                    if("contents".equals(name)){
                        if(xmlFeed != null) {
                            xmlFeedList.add(xmlFeed);
                        }
                    } else if(name != null) {
                        // Each case constant must equal the hashCode of the name compared inside
                        // it; the equals check rejects other names that share that hash.
                        switch (name.hashCode()) {
                            case 116079:
                                if (name.equals("url") ) {
                                    if(xmlFeed != null) xmlFeed.setUrl(outerTagName);
                                }
                                break;
                            case 50511102:
                                if (name.equals("category")) {
                                    if(xmlFeed != null) xmlFeed.setCategory(outerTagName);
                                }
                                break;
                            case 3560141:
                                if (name.equals("time")) {
                                    if(xmlFeed != null) xmlFeed.setUpdateDate(outerTagName);
                                }
                                break;
                            case 100313435:
                                if (name.equals("image")) {
                                    if(xmlFeed != null) xmlFeed.setImageUrl(outerTagName);
                                }
                                break;
                            case 110371416:
                                if (name.equals("title")) {
                                    if(xmlFeed != null) xmlFeed.setTitle(outerTagName);
                                }
                                break;
                        }
                    }
                    break;
                default:
            }
            eventType = parser.next();
        }
        // A feed with no "contents" element yields an empty list, not null.
        return new ArticleContentList(xmlFeedList);
    }


    public static final class Companion {
        private Companion() {
        }
    }
}
