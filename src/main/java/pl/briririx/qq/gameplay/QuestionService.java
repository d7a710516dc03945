/*
 * Loads the question pool from a CSV asset once injection completes and hands out random questions
 * from it. readCsv returns the raw rows without the header, and init maps each row to a Question.
 * randomQuestion needs init to have run first.
 */
package pl.briririx.qq.gameplay;

import android.content.Context;
import android.content.res.AssetManager;

import au.com.bytecode.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.logging.Logger;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;

import pl.briririx.qq.QQApplication;
import pl.briririx.qq.model.Question;

@EBean
public class QuestionService {
	
	private static final String TAG = "QuestionService";

	private static final Logger logger = Logger.getLogger(TAG);
	
	Random random = new Random();

	private static final String CSV_PATH = "questions.csv" ;

	@App
	QQApplication app;
	
	List<Question> questions;
	
	/**
	 * Picks uniformly and with replacement. With an empty pool, nextInt(0) throws
	 * IllegalArgumentException.
	 */
	Question randomQuestion(){
		return questions.get(random.nextInt(questions.size()));
	}
	
    @AfterInject
    public void init(){
    	
    	logger.info("Initialize");
    	questions = new ArrayList<Question>();
    	List<String[]> strings = readCsv(app);
    	Question q;
    	// Column 6 holds the question, column 4 the answer, and columns 0 to 3 up to four hints,
    	// with empty hint cells skipped. For example, the row "h1,,h3,,Paris,x,Capital?" gives
    	// hints h1 and h3. A row with fewer than seven cells throws
    	// ArrayIndexOutOfBoundsException.
    	for(String[] items : strings){
    		q = new Question();
    		q.setQuestion(items[6]);
    		q.setAnswer(items[4]);
    		for(int i=0; i<4; i++) if(!items[i].isEmpty()) q.getHints().add(items[i]);
    		questions.add(q);
    	}
    	logger.info("Loaded " + questions.size() + " questions from csv.");
    }
    
    
	
	private static final List<String[]> readCsv(Context cont){ 
		List<String[]> questionList = new ArrayList<String[]>();
		AssetManager am = cont.getAssets(); 
		try {
			InputStream csvStream = am.open(CSV_PATH);
			InputStreamReader csvStreamReader = new InputStreamReader(csvStream);
			CSVReader csvReader = new CSVReader(csvStreamReader); 
			String[] line; 		 
			// throw away the header 
			csvReader.readNext(); 
			while ((line = csvReader.readNext()) != null) { 
				questionList.add(line); 
			} 
			csvReader.close(); 
		} catch (IOException e) { 
			e.printStackTrace(); 
		}
		return questionList; 
	}

}
