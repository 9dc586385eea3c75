package portal.common.util;

import java.io.File;
import java.net.URL;

import jxl.Cell;
import jxl.CellType;
import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableHyperlink;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Edits cells of a jxl workbook copy. The sheet, cell and cellFormat fields hold only the last
 * call's values and are overwritten by every call.
 */
public class JxlExcelModify {

	private WritableSheet sheet          = null;
	private WritableCell cell            = null;
	private WritableCellFormat cellFormat= null;

	/**
	 * 1234567 shows as 1,234,567; floatNum shows 1234.5 as 1,234.50 and floatNumB as 1,234.500.
	 */
	private NumberFormat defaultNum 	 = new NumberFormat("###,##0");
	private NumberFormat floatNum 		 = new NumberFormat("###,##0.00");
	private NumberFormat floatNumB 		 = new NumberFormat("###,##0.000");

	/**
	 * jxl excel 셀 문자열 수정
	 *
	 * @param cols      column
	 * @param rows      row
	 * @param copy      WritableWorkbook
	 * @param sheetnum  sheet number
	 * @param labelstr  value
	 * @param font      font
	 * @return           boolean
	 * @throws Exception If an error occurs
	 */
	public boolean excelModify(int cols,int rows,WritableWorkbook copy
			,int sheetnum,String labelstr,WritableFont font)
	throws Exception{
		// Column first, then row, both zero-based.
		sheet =copy.getSheet(sheetnum);
		cell =sheet.getWritableCell(cols,rows);
		cellFormat =new WritableCellFormat(font);
		cellFormat.setBorder(Border.ALL,BorderLineStyle.THIN);
		cellFormat.setAlignment(Alignment.LEFT);

		// Only label and empty cells are written. Any other cell type is left unchanged, and the
		// method still returns true.
		if(cell.getType() == CellType.LABEL){
			// An existing label keeps its own format; cellFormat is applied only to cells created
			// in the EMPTY branch.
			Label label = (Label)cell;
			label.setString(labelstr);
			if(labelstr.indexOf("http://") > -1 ||
					labelstr.indexOf("https://") > -1 ){
				WritableHyperlink hl = getHyperlink(cols, rows, labelstr);
				sheet.addHyperlink(hl);
			}
		}else if(cell.getType() == CellType.EMPTY){
			Label label = new Label (cols,rows,labelstr,cellFormat);
			sheet.addCell(label);
			if(labelstr.indexOf("http://") > -1 ||
					labelstr.indexOf("https://") > -1 ){
				WritableHyperlink hl = getHyperlink(cols, rows, labelstr);
				sheet.addHyperlink(hl);
			}
		}

		return true;
	}

	/**
	 * 문자열 안에서 http:// 또는 https:// 로 시작하는 첫 주소(공백 전까지)로 가는 링크를 만든다.
	 * 셀에는 주소만이 아니라 입력한 문자열 전체가 남는다.
	 * 예) "홈: http://a.com/ 입니다" -> "http://a.com/"
	 */
	private WritableHyperlink getHyperlink(int cols, int rows, String labelstr) throws Exception {
		int idx = labelstr.indexOf("http://");
		int sIdx = labelstr.indexOf("https://");
		if(idx == -1 || (sIdx > -1 && sIdx < idx)) idx = sIdx;
		WritableHyperlink hl = new WritableHyperlink(cols, rows, new URL(labelstr.substring(idx).split("\\s")[0]));
		hl.setDescription(labelstr);
		return hl;
	}

	/**
	 * jxl excel 셀 숫자 수정
	 *
	 * @param cols          column
	 * @param rows          row
	 * @param copy          WritableWorkbook
	 * @param sheetnum      sheet number
	 * @param numd          value
	 * @param numberFormat  Number Format  (float,floatB,default)
	 * @param font          font
	 * @return           boolean
	 * @throws Exception If an error occurs
	 */
	public boolean excelModify(int cols,int rows
			,WritableWorkbook copy,int sheetnum,float numd,String numberFormat
			,WritableFont font) throws Exception{
		sheet =copy.getSheet(sheetnum);
		cell =sheet.getWritableCell(cols,rows);

		// "float" gives two decimals and "floatB" three; anything else, including null, gives
		// whole numbers. numd is a float, so 16777217 is stored as 16777216.
		if("float".equals(numberFormat)) cellFormat =new WritableCellFormat
							(font,floatNum);
		else if("floatB".equals(numberFormat)) cellFormat =new
				WritableCellFormat(font,floatNumB);
		else cellFormat =new WritableCellFormat(font,defaultNum);

		cellFormat.setBorder(Border.ALL,BorderLineStyle.THIN);
		cellFormat.setAlignment(Alignment.RIGHT);

		// An existing number cell takes the new format as well as the new value.
		if(cell.getType() == CellType.NUMBER){
			cell.setCellFormat(cellFormat);
			jxl.write.Number n = (jxl.write.Number)cell ;
			n.setValue(numd);

		}else if(cell.getType() == CellType.EMPTY){
			jxl.write.Number n = new jxl.write.
					Number(cols,rows,numd,cellFormat);
			sheet.addCell(n);
		}

		return true;
	}

	/**
	 * jxl excel 템플릿 복사본 생성
	 *
	 * @param infile   input tempate file
	 * @param outfile  out file
	 * @return         WritableWorkbook
	 * @throws Exception If an error occurs
	 */
	public WritableWorkbook getCopy(File infile,File outfile)
	throws Exception{
		// The template is only read. Nothing reaches outfile until close(copy) writes it.
		Workbook workbook = Workbook.getWorkbook(infile);
		WritableWorkbook copy = Workbook.createWorkbook(outfile,workbook);
		return copy;
	}

	/**
	 * jxl excel close
	 *
	 * @param copy      WritableWorkbook close
	 * @throws Exception If an error occurs
	 */
	public void close(WritableWorkbook copy) throws Exception {
		// write() must come before close(); only write() puts the edits into the file.
		copy.write();
		copy.close();
	}

	/**
	 * jxl excel row removed
	 *
	 * @param rows        delete row number to copy
	 * @param copy        workbook
	 * @param sheetnum    sheetnumber
	 * @throws Exception If an error occurs
	 */
	public void excelRowRemove(int rows,WritableWorkbook copy
			,int sheetnum) throws Exception{
		sheet = copy.getSheet(sheetnum);
		// Later rows move up by one. When removing several rows, go from the bottom up so the
		// remaining indices stay valid.
		sheet.removeRow(rows);
	}

	/**
	 * jxl excel column removed
	 *
	 * @param cols        delete column number to copy
	 * @param copy        workbook
	 * @param sheetnum    sheetnumber
	 * @throws Exception If an error occurs
	 */
	public void excelColumnRemove(int cols,WritableWorkbook copy
			,int sheetnum) throws Exception{
		sheet = copy.getSheet(sheetnum);
		sheet.removeColumn(cols);
	}

	/**
	 * jxl excel Merge Cells
	 *
	 * @param startCol        start position column
	 * @param startRow        start position row
	 * @param endCol          end position column
	 * @param endRow        end position row
	 * @param copy        workbook
	 * @param sheetnum    sheetnumber
	 * @throws Exception If an error occurs
	 */
	public void excelMergeCells(int startCol,int startRow
			,int endCol,int endRow,WritableWorkbook copy
			,int sheetnum) throws Exception{
		sheet = copy.getSheet(sheetnum);
		// Both corners are inclusive: (0,0,3,0) merges A1:D1.
		sheet.mergeCells(startCol,startRow,endCol,endRow);
	}

	/**
	 * jxl excel sheet name modify
	 *
	 * @param copy        workbook
	 * @param sheetnum    sheet number
	 * @param sheetNm     target sheet name
	 * @throws Exception If an error occurs
	 */
	public void excelSheetModify(WritableWorkbook copy,int sheetnum
			,String sheetNm) throws Exception{
		sheet = copy.getSheet(sheetnum);
		sheet.setName(sheetNm);
	}
	/**
	 * 엑셀 셀 값 읽기
	 *
	 * @param cols     zero base column
	 * @param rows     zero base row
	 * @param workbook workbook
	 * @param sheetnum sheet number
	 * @return the cell value
	 * @throws Exception If an error occurs
	 */
	public String excelRead(int cols,int rows,Workbook workbook
			,int sheetnum) throws Exception{
		String temp_str;
		Sheet sheet   = workbook.getSheet(sheetnum);
		Cell readCell = sheet.getCell(cols,rows);
		// getContents gives the displayed text, trimmed: "  abc " becomes "abc".
		temp_str      = readCell.getContents();
		if(temp_str == null) temp_str = "";
		return temp_str.trim();
	}

	/**
	 * write excel
	 *
	 * @param cols          column
	 * @param rows          row
	 * @param workbook      WritableWorkbook
	 * @param sheet         WritableSheet
	 * @param labelstr      value
	 * @throws Exception If an error occurs
	 */
	public void excelWrite(int cols,int rows,WritableWorkbook workbook
			,WritableSheet sheet,String labelstr) throws Exception{
		// The label uses jxl's default cell format.
		Label label = new Label (cols, rows, labelstr);
		sheet.addCell(label);
	}

	/**
	 * open excel
	 *
	 * @param file    input file
	 * @return workbook
	 * @throws Exception If an error occurs
	 */
	public Workbook getWorkbook(File file) throws Exception {
		Workbook workbook = Workbook.getWorkbook(file);
		return workbook;
	}

	/**
	 * create receive WritableWorkbook
	 *
	 * @param file    input file
	 * @return WritableWorkbook
	 * @throws Exception If an error occurs
	 */
	public WritableWorkbook getWritableWorkbook(File file)
	throws Exception{
		WritableWorkbook workbook = Workbook.createWorkbook(file);
		return workbook;
	}

	/**
	 * create receive WritableSheet
	 *
	 * @param sheetname    create sheet name
	 * @param sheetnum     sheet position
	 * @param workbook     WritableWorkbook
	 * @return WritableSheet
	 * @throws Exception If an error occurs
	 */
	public WritableSheet getSheet(String sheetname,int sheetnum
			,WritableWorkbook workbook) throws Exception{
		// sheetnum is the position where the new sheet is inserted.
		return workbook.createSheet(sheetname, sheetnum);
	}

	/**
	 * write and close WritableWorkbook
	 *
	 * @param workbook    WritableWorkbook
	 * @throws Exception If an error occurs
	 */
	public void create(WritableWorkbook workbook) throws Exception{
		workbook.write();
		workbook.close();
	}

}
