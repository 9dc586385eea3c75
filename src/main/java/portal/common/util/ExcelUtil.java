package portal.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 엑셀 파일 관련 처리 클래스
 */
public class ExcelUtil{

	/**
	   * 엑셀 테이블 파일을 읽어서 Map에 넣고 리턴한다.(json)
	   * 
	   * @param fileName
	   * @return 
	   * @throws Exception
	   */
	public static Map<String,Object> readTable(String fileName) throws Exception {
	    File file = new File(fileName);
	    FileInputStream fis = new FileInputStream(file);
	    // Each call has its own workbook, so calls on other threads cannot swap it.
	    XSSFWorkbook xssfWorkBook = null;
	    HSSFWorkbook hssfWorkBook = null;
	    Object evaluator = null;
	    int sheetNum = 0;
	    // ".xlsx" is tested first because ".xls" also matches inside ".xlsx". Any other extension
	    // leaves sheetNum 0 and returns an empty map.
	    try {
	    	if(fileName.lastIndexOf(".xlsx")>-1){
	    		xssfWorkBook = new XSSFWorkbook( fis );
	    		evaluator = xssfWorkBook.getCreationHelper().createFormulaEvaluator();
	    		sheetNum = xssfWorkBook.getNumberOfSheets();
	    	}else if(fileName.lastIndexOf(".xls")>-1){
	    		hssfWorkBook = new HSSFWorkbook( fis );
	    		evaluator = hssfWorkBook.getCreationHelper().createFormulaEvaluator();
	    		sheetNum = hssfWorkBook.getNumberOfSheets();
	    	}
	    } finally {
	    	// the workbook has read the whole stream
	    	fis.close();
	    }
	    
	    Map<String,Object> map = new HashMap<String,Object>();
	    
	    for(int i=0;i<sheetNum;i++){
			ArrayList<String>			columnOrder	= new ArrayList<String>();
			List<Map<String,Object>>	resultList	= new ArrayList<Map<String,Object>>();
			Iterator<Row>				rowIterator = null;
			
			if(fileName.lastIndexOf(".xlsx")>-1){
				XSSFSheet	xssfSheet	= xssfWorkBook.getSheetAt(i);
				rowIterator				= xssfSheet.iterator();
			}else if(fileName.lastIndexOf(".xls")>-1){
				HSSFSheet	hssfSheet	= hssfWorkBook.getSheetAt(i);
				rowIterator				= hssfSheet.iterator();
			}
			
			int rowCnt = 0;
		    // 모든 Row를 순회한다
		    while(rowIterator.hasNext()){
		    	// The first row of each sheet is the header. Its string values become the map
		    	// keys by column; a missing header cell leaves "" in its place.
		    	if(rowCnt==0){
		    		Row row = rowIterator.next();
		    		Iterator<Cell >cellIterator = row.cellIterator();
		    		while(cellIterator.hasNext()){
		    			Cell cell = cellIterator.next();
		    			System.out.println("cell.getStringCellValue() : "+cell.getStringCellValue());
		    			while(columnOrder.size() < cell.getColumnIndex()) columnOrder.add("");
		    			columnOrder.add(cell.getStringCellValue());
		    		}
		    	}else{
		    		Row row = rowIterator.next();
		    		Iterator<Cell >cellIterator = row.cellIterator();
		    		DecimalFormat df = new DecimalFormat();
		    		String data ="";
		    		Map<String,Object> cells = new HashMap<String,Object>();
		    		
		    		while(cellIterator.hasNext()){
		    			Cell cell = cellIterator.next();
		    			int cellCnt = cell.getColumnIndex();
		    			// a cell right of the last header has no key and is left out
		    			if(cellCnt >= columnOrder.size()) continue;
		    			
		    			System.out.println("cell.getCellType() : "+cell.getCellType()+" || Cell.CELL_TYPE_STRING "+Cell.CELL_TYPE_STRING+" || Cell.CELL_TYPE_NUMERIC : "+Cell.CELL_TYPE_NUMERIC+" || Cell.CELL_TYPE_FORMULA : "+Cell.CELL_TYPE_FORMULA);
		    			
		    			// Numeric cells are stored as Double, string cells as String, and formula
		    			// results as String ("" for an error result). Other cell types add no entry.
		    			switch (cell.getCellType()) {
				    			case Cell.CELL_TYPE_NUMERIC :  
								cells.put(columnOrder.get(cellCnt), cell.getNumericCellValue());  
								break;  
							case Cell.CELL_TYPE_STRING :
								cells.put(columnOrder.get(cellCnt), cell.getStringCellValue());  
								break;  
							case Cell.CELL_TYPE_FORMULA :  
								data = "";
								if(cell.toString() != ""){
									// DecimalFormat() uses the default locale's pattern, e.g.
									// 1234.5678 -> "1,234.568" in an English locale.
									if(((FormulaEvaluator) evaluator).evaluateFormulaCell(cell) == Cell.CELL_TYPE_NUMERIC){
										double fddata = cell.getNumericCellValue(); 
										data = df.format(fddata);
									}else if(((FormulaEvaluator) evaluator).evaluateFormulaCell(cell) == Cell.CELL_TYPE_STRING){
										data = cell.getStringCellValue();
									}else if(((FormulaEvaluator) evaluator).evaluateFormulaCell(cell) == Cell.CELL_TYPE_BOOLEAN){
										boolean fbdata = cell.getBooleanCellValue();
										data = String.valueOf(fbdata);
									}
									
									cells.put(columnOrder.get(cellCnt), data); 
								}  
									break;
							default:
								break;
				    	}
		    		}
		    		resultList.add(cells);
		    	}
		    	rowCnt ++;
		    }
			// One entry per sheet, keyed "object0", "object1", …, each holding a list of row maps.
			map.put("object"+i, resultList);
		}
	    
	    return map;
	}
}
